package com.unity3d.unitygar;

public final class R {
    private R() {}
}
