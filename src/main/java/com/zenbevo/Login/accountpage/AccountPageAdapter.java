/*
 * Lists accounts in up to two titled sections: accounts usable in this game, and accounts whose
 * played-game list lacks the app's numeric verify code. Rows run as title, played rows, title,
 * other rows, and getItemCount, getItemViewType and each holder's bind all derive indexes from
 * that order. Clicks select an account in SessionManager and then enter the game, open account
 * settings or show a dialog. The adapter is also the dialog filter and acts on result codes 1 (SMS
 * verification) and 2 (starting an other-section account). Until setAccounts runs both lists are
 * null and no rows show.
 */
package com.zenbevo.Login.accountpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevo.clouddata.AccountData;
import com.zenbevo.dialog.DialogConfig;
import com.zenbevo.dialog.DialogFilter;
import com.zenbevo.dialog.DialogInfo;
import com.zenbevo.helper.AccountUtils;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.listener.DebouncedClickListener;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.SdkManager;
import com.zenbevo.oinkey.SessionManager;
import com.zenbevo.types.DialogType;
import com.zenbevo.types.LoginType;
import com.zenbevo.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

public class AccountPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DialogFilter {
    private Context context;
    /**
     * Only a non-empty list passed to setAccounts changes it; until then it stays "".
     */
    private String selectedMid = "";
    private List<AccountData> playedAccounts;
    private List<AccountData> otherAccounts;
    /**
     * View types from getItemViewType; onCreateViewHolder builds a StartGameHolder for any type
     * that is neither title nor top.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_TOP = 1;
    private final int TYPE_OTHER = 2;

    public AccountPageAdapter(Context context) {
        this.context = context;
    }

    public void setAccounts(List<AccountData> data) {
        splitAccounts(data);
        // Defaults to the first account in the original order, which may fall in either section.
        if (data != null && data.size() > 0) selectedMid = data.get(0).mid;
    }

    private void splitAccounts(@NonNull List<AccountData> data) {
        playedAccounts = new ArrayList<>();
        otherAccounts = new ArrayList<>();
        // Without a numeric verify code no game filter applies, so every account goes in the
        // played section.
        String code = AppConfig.getInstance().getVerifyCode();
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            playedAccounts.addAll(data);
            return;
        }
        for (AccountData i : data) {
            // With code "12": playGames [12, 5] goes to played, [5] to other, and an empty or null
            // list to played.
            if (i.playGames == null || i.playGames.size() == 0) {
                playedAccounts.add(i);
            } else if (i.playGames.contains(Integer.valueOf(code))) {
                playedAccounts.add(i);
            } else {
                otherAccounts.add(i);
            }
        }
    }

    public String getSelectedMid() {
        return selectedMid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_page_title, parent, false));
            case TYPE_TOP:
                return new AccountHolder(LayoutInflater.from(context).inflate(R.layout.item_accountpage_top, parent, false));
            default:
                return new StartGameHolder(LayoutInflater.from(context).inflate(R.layout.item_accountpage_other, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder _holder = (BaseHolder) holder;
        // Every holder extends BaseHolder, so the cast holds; each holder finds its data from its
        // adapter position.
        if (holder != null) _holder.bind();
    }

    private boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each non-empty section adds one title row: 3 played and 2 other accounts give 4 + 3 = 7
        // rows.
        if (!isEmpty(playedAccounts)) count += playedAccounts.size() + 1;
        if (!isEmpty(otherAccounts)) count += otherAccounts.size() + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With no played accounts, row 0 is the other section's title and every later row is an
        // other account.
        if (isEmpty(playedAccounts)) {
            return position == 0 ? TYPE_TITLE : TYPE_OTHER;
        }
        // With 3 played accounts: row 0 is a title, rows 1 to 3 are TOP, row 4 is the second title
        // and rows 5 onward are OTHER.
        if (position == 0 || position == playedAccounts.size() + 1) {
            return TYPE_TITLE;
        } else if (position < playedAccounts.size() + 1) {
            return TYPE_TOP;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public boolean accepts(DialogInfo dialogInfo) {
        // Code 1 comes from the SMS verification dialog: an empty entry enters the game at once,
        // and the message is submitted either way; only this code returns false.
        if (dialogInfo.getCode() == 1) {
            if (dialogInfo.getMessage().equals("")) SdkManager.getInstance().enterGame();
            SdkManager.getInstance().submitVerifyCode(dialogInfo.getMessage());
            return false;
        } else if (dialogInfo.getCode() == 2) {
            // Code 2 comes from the other section's start dialog; confirming enters the game with
            // the account chosen on click.
            SdkManager.getInstance().enterGame();
        }
        return true;
    }

    @Override
    public boolean isDismissible(DialogInfo dialogInfo) {
        if (dialogInfo.getCode() == 2) {
            // Dismissing that dialog clears the selection the start button made.
            SessionManager.getInstance().selectAccount("");
        }
        return true;
    }

    @Override
    public boolean isVisible(DialogInfo dialogInfo) {
        return true;
    }

    @Override
    public void apply(DialogInfo dialogInfo) {

    }

    /**
     * Shared base so onBindViewHolder can bind a row without knowing its view type.
     */
    private abstract class BaseHolder extends RecyclerView.ViewHolder {
        BaseHolder(View itemView) {
            super(itemView);
        }

        protected void bind() {
        }
    }

    private class AccountHolder extends BaseHolder {
        CircleView iconView;
        TextView nameView;
        TextView lastLoginView;
        ImageView moreView;
        Button playButton;
        View maskView;

        AccountHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            maskView = itemView.findViewById(R.id.mask);
            iconView = itemView.findViewById(R.id.cv_user_icon);
            nameView = itemView.findViewById(R.id.tv_user_name);
            lastLoginView = itemView.findViewById(R.id.tv_last_login);
            moreView = itemView.findViewById(R.id.iv_more);
            playButton = itemView.findViewById(R.id.btn_go_play);
            // Row and more icon share one listener that opens account settings; only the play
            // button enters the game.
            itemView.setOnClickListener(itemClick);
            moreView.setOnClickListener(itemClick);
            playButton.setOnClickListener(playClick);
            // Swallows clicks so the masked row cannot be used
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        protected void bind() {
            // Row 0 is the played title, so row 1 maps to playedAccounts index 0.
            AccountData data = playedAccounts.get(getAdapterPosition() - 1);
            AccountUtils.showAvatar(data, iconView.getMainView());
            // The login badge shows only when the account's third-party type differs from the
            // current session's login type; otherwise it is cleared, since recycled views may
            // still hold an image.
            if (data.thirdParty != SessionManager.getInstance().getLoginType().getValue())
                AccountUtils.showLoginIcon(data, iconView.getSubView());
            else {
                iconView.getSubView().setImageResource(0);
            }
            nameView.setText(AccountUtils.getDisplayName(data));
            String lastTxt = TextHelper.getString(R.string.LastLoginDate) + "\t:\t" + TextHelper.formatDate(data.loginTime);
            lastLoginView.setText(lastTxt);
            // Tags hold the list index so the listeners, which are per holder and reused across
            // rows, read the account this row shows at click time.
            itemView.setTag(getAdapterPosition() - 1);
            moreView.setTag(getAdapterPosition() - 1);
            playButton.setTag(getAdapterPosition() - 1);
            // Outside phone-number login every account is usable; during phone-number login only
            // accounts with a bound phone are, and the rest get a visible mask and a disabled play
            // button.
            boolean isBoundPhone = AccountUtils.hasBoundPhone(data) || SessionManager.getInstance().getLoginType() != LoginType.PHONE_NUMBER;
            maskView.setVisibility(isBoundPhone ? View.GONE : View.VISIBLE);
            playButton.setEnabled(isBoundPhone);
        }

        private DebouncedClickListener playClick = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AccountData data = playedAccounts.get((Integer) v.getTag());
                SessionManager.getInstance().selectAccount(data.mid);
                SdkManager.getInstance().enterGame();
            }
        };
        private DebouncedClickListener itemClick = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int index = (Integer) v.getTag();
                AccountData data = playedAccounts.get(index);
                SessionManager.getInstance().selectAccount(data.mid);
                // The account is selected first so the settings page acts on it.
                SdkManager.getInstance().openAccountSetting(1);
            }
        };
    }

    private class StartGameHolder extends BaseHolder {
        CircleView iconView;
        TextView nameView;
        TextView lastGameView;
        Button startButton;

        StartGameHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            iconView = itemView.findViewById(R.id.cv_user_icon);
            nameView = itemView.findViewById(R.id.tv_user_name);
            lastGameView = itemView.findViewById(R.id.tv_last_game);
            startButton = itemView.findViewById(R.id.btn_go_start);
            startButton.setOnClickListener(startClick);
        }

        @Override
        protected void bind() {
            // Rows before this section: the played section (its title plus entries, if any) and this section's title
            int titleHeaderCount = 1;
            // Example with 3 played accounts: row 5 gives 5 - 4 - 1 = 0, the first other account;
            // with none played, row 1 gives 1 - 0 - 1 = 0.
            int playedRowCount = isEmpty(playedAccounts) ? 0 : playedAccounts.size() + 1;
            int index = getAdapterPosition() - playedRowCount - titleHeaderCount;
            AccountData data = otherAccounts.get(index);
            AccountUtils.showAvatar(data, iconView.getMainView());
            if (data.thirdParty != SessionManager.getInstance().getLoginType().getValue())
                AccountUtils.showLoginIcon(data, iconView.getSubView());
            else {
                iconView.getSubView().setImageResource(0);
            }

            nameView.setText(AccountUtils.getDisplayName(data));

            String lastTxt = TextHelper.getString(R.string.LastLoginGame) + "\t:\t" + data.lastGame;
            lastGameView.setText(lastTxt);
            startButton.setTag(index);
        }

        private DebouncedClickListener startClick = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int index = (Integer) v.getTag();
                AccountData data = otherAccounts.get(index);
                String name = AccountUtils.getDisplayName(data);
                DialogConfig.Builder builder = new DialogConfig.Builder();
                String title;
                String content;
                DialogType style;
                // Selecting before the dialog lets the code 2 branches of accepts and
                // isDismissible act on this account.
                SessionManager.getInstance().selectAccount(data.mid);
                // Guest accounts get an OK/cancel prompt filled with the last game and name;
                // others get an OK-only notice that they cannot log in, without code 2, so its OK
                // enters nothing.
                if (AccountUtils.isGuestLogin(data)) {
                    title = TextHelper.getString(R.string.NewGameTitle);
                    content = TextHelper.getString(R.string.goStartAlertContent);
                    style = DialogType.OK_CANCEL;
                    content = String.format(content, data.lastGame, name);
                } else {
                    title = TextHelper.getString(R.string.UnableLoginGameTitle);
                    content = TextHelper.getString(R.string.UnableLoginGameContent);
                    style = DialogType.OK;
                }
                DialogConfig config = builder.setTitle(title)
                        .setContent(content)
                        .setStyle(style)
                        .setTip("Login")
                        .setResultCode(style == DialogType.OK_CANCEL ? 2 : 0)
                        .setListener(AccountPageAdapter.this)
                        .build();
                SdkManager.getInstance().showDialog(config);
            }
        };
    }

    private class TitleHolder extends BaseHolder {
        TextView titleView;
        ImageView iconView;

        TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        @Override
        protected void bind() {
            // Only row 0 of a list that has a played section gets the app name, highlight color
            // and icon; with no played accounts row 0 is the other title.
            boolean top = !isEmpty(playedAccounts) && getAdapterPosition() == 0;
            String title = top ? AppConfig.getInstance().getAppName() : TextHelper.getString(R.string.otherTitle);
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    top ? R.color.GameNameInUse : R.color.ContentTitle));
            titleView.setText(title);
            iconView.setVisibility(top ? View.VISIBLE : View.GONE);
            // The icon is set on every title row; visibility alone decides whether it shows.
            iconView.setImageDrawable(AppConfig.getInstance().getAppIcon());
        }
    }
}
