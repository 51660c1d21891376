package com.zenbevo.login.pages.loginpage;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In landscape, the first and last rows take two spans so they fill a whole row. In portrait,
 * every row takes one span.
 */
final class HeaderSpanSizeLookup extends  GridLayoutManager.SpanSizeLookup{

    final LoginPageActivity activity;

    HeaderSpanSizeLookup(LoginPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {

        // 💣 đối với Title và Footer, ghi đè lại để chúng chiếm trọn 1 hàng 👇
        return this.activity.isPortrait() || (position != 0 && position != this.activity.adapter.getItemCount() - 1) ? 1 : 2;
    }


}
