package com.pellevo.gbbs.resources;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int boundstrike = 0x7f07007f;
  }

  public static final class color {
    private color() {}

    public static final int color_notification = 0x7f05005a;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0d00bf;
  }

}
