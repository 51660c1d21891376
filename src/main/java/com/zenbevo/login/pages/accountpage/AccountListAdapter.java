/*
 * Splits the stored accounts into those usable for the configured game and the rest, and shows
 * them as a sectioned RecyclerView list: a title row, the current accounts, then a second title
 * and the other accounts, with a section and its title left out when its list is empty.
 * setAccounts rebuilds both lists and the first account's mid, but sends no change notice itself.
 * Each holder works out its own list index from getAdapterPosition and stores it as a view tag.
 * The click listeners read that tag back and fetch the AccountData through the holder's adapter
 * field.
 */
package com.zenbevo.login.pages.accountpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.oinkey.R;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.serializables.AccountData;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.sdk.util.AccountHelper;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_TITLE = 0;
    private final int TYPE_TOP = 1;
    private final int TYPE_OTHER = 2;
    /**
     * Package-private so the click listeners can read them; both stay null until setAccounts runs.
     */
    List<AccountData> currentAccounts;
    List<AccountData> otherAccounts;
    private Context context;
    /**
     * Stays "" until setAccounts sees a non-empty list, and goes back to "" when a later list is
     * empty.
     */
    private String currentMid = "";

    /**
     * The context is used only to inflate row layouts.
     */
    public AccountListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null counts as empty, so getItemCount and getItemViewType work before setAccounts has ever
     * run.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Replaces both lists on every call without notifying observers;
     * AccountPageActivity.refreshData sets the adapter on the RecyclerView again afterwards so the
     * rows are rebound.
     */
    public final void setAccounts(List<AccountData> srcList) {
        this.currentAccounts = new ArrayList<>();
        this.otherAccounts = new ArrayList<>();
        // A game id that is all digits is treated as a game number. Integer.valueOf can still throw
        // for digit strings that are too long for an int.
        String gameId = OinKeyConfig.getInstance().getGameId();
        if (!TextUtils.isEmpty(gameId) && TextUtils.isDigitsOnly(gameId)) {
            // accounts without a game list or with this one count as current
            for (AccountData accountData : srcList) {
                // Example with game id "12": playGames [5, 12] goes to current, [5] goes to other,
                // and null or empty goes to current.
                if (accountData.playGames == null || accountData.playGames.size() == 0 || accountData.playGames.contains(Integer.valueOf(gameId))) {
                    currentAccounts.add(accountData);
                } else {
                    otherAccounts.add(accountData);
                }
            }
        } else {
            // no numeric value: every account counts as current
            this.currentAccounts.addAll(srcList);
        }
        // currentMid comes from the first source entry, which may be one that went into
        // otherAccounts.
        if (srcList != null && srcList.size() > 0) {
            currentMid = srcList.get(0).mid;
        } else {
            currentMid = "";
        }
    }

    public final String getCurrentMid() {
        return currentMid;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than title or top falls through to the other-account row.
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_page_title, viewGroup, false));
            case TYPE_TOP:
                return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accountpage_top, viewGroup, false));
            default:
                return new OtherAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accountpage_other, viewGroup, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each holder pulls its own data from the lists by getAdapterPosition, so the position
        // argument is not passed on.
        if (viewHolder != null) {
            ((BaseAccountViewHolder) viewHolder).bind();
        }
    }

    @Override
    public final int getItemCount() {
        // Each non-empty list adds one title row; for example, 2 current and 3 other accounts give
        // (2 + 1) + (3 + 1) = 7 rows.
        return (isEmpty(currentAccounts) ? 0 : currentAccounts.size() + 1) + (isEmpty(otherAccounts) ? 0 : otherAccounts.size() + 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // With 2 current and 3 other accounts: row 0 is a title, rows 1–2 are top, row 3 is a
        // title and rows 4–6 are other. With no current accounts, row 0 is the only title and
        // every later row is other.
        if (isEmpty(currentAccounts)) {
            return position == 0 ? TYPE_TITLE : TYPE_OTHER;
        }
        if (position == 0 || position == currentAccounts.size() + 1) {
            return TYPE_TITLE;
        }
        return position < (currentAccounts.size() + 1) ? TYPE_TOP : TYPE_OTHER;
    }

    /**
     * Row for one account in currentAccounts, offering a details view and a go-play button.
     */
    final class AccountViewHolder extends BaseAccountViewHolder {

        // outer adapter, read by the click listeners
        final AccountListAdapter adapter = AccountListAdapter.this;

        private DebouncedClickListener goPlayListener = new EnterGameClickListener(this);

        private DebouncedClickListener moreListener = new LookMoreClickListener(this);

        private View maskView;
        private CircleView userIcon;
        private TextView userName;
        private TextView lastLoginView;
        private ImageView moreButton;
        private Button goPlayButton;

        AccountViewHolder(View itemView) {
            super(itemView);
            this.maskView = itemView.findViewById(R.id.mask);
            this.userIcon = itemView.findViewById(R.id.cv_user_icon);
            this.userName = itemView.findViewById(R.id.tv_user_name);
            this.lastLoginView = itemView.findViewById(R.id.tv_last_login);
            this.moreButton = itemView.findViewById(R.id.iv_more);
            this.goPlayButton = itemView.findViewById(R.id.btn_go_play);
            // The row and the more icon share one listener, so both need the same index tag, which
            // bind sets on all three clickable views.
            itemView.setOnClickListener(moreListener);
            moreButton.setOnClickListener(moreListener);
            goPlayButton.setOnClickListener(goPlayListener);
            maskView.setOnClickListener(new MaskClickListener(this));
        }

        @Override
        protected final void bind() {
            // Row 0 is the title, so adapter position p maps to currentAccounts index p - 1; for
            // example, position 2 gives index 1.
            AccountData accountData = currentAccounts.get(getAdapterPosition() - 1);
            AccountHelper.setAvatar(accountData, userIcon.getMainView());
            // The sub icon shows the account's own source only when it differs from the current
            // login type. Otherwise resource 0 clears it, so a recycled holder does not keep the
            // previous account's icon.
            if (accountData.thirdParty != OinKeyLoginHelper.getInstance().getLoginType().getValue()) {
                AccountHelper.setAccountIcon(accountData, userIcon.getSubView());
            } else {
                userIcon.getSubView().setImageResource(0);
            }
            userName.setText(AccountHelper.getDisplayName(accountData));

            lastLoginView.setText(TextResolver.getString(R.string.LastLoginDate) + "\t:\t" + TextResolver.formatDate(accountData.loginTime));

            itemView.setTag(getAdapterPosition() - 1);
            moreButton.setTag(getAdapterPosition() - 1);
            goPlayButton.setTag(getAdapterPosition() - 1);

            // Under phone-number login, an account without a bound phone cannot enter: the mask
            // covers the row and the button is disabled.
            boolean canEnterGame = AccountHelper.hasBindPhone(accountData) || OinKeyLoginHelper.getInstance().getLoginType() != LoginType.PHONE_NUMBER;
            maskView.setVisibility(canEnterGame ? View.GONE : View.VISIBLE);
            goPlayButton.setEnabled(canEnterGame);
        }
    }

    /**
     * Row for one account in otherAccounts, offering a start button.
     */
    final class OtherAccountViewHolder extends BaseAccountViewHolder {

        // outer adapter, read by the click listener
        final AccountListAdapter adapter = AccountListAdapter.this;

        private DebouncedClickListener goStartListener = new NewGameClickListener(this);

        private CircleView userIcon;
        private TextView userName;
        private TextView lastGameView;
        private View dividerView;
        private Button goStartButton;

        OtherAccountViewHolder(View itemView) {
            super(itemView);
            this.userIcon = itemView.findViewById(R.id.cv_user_icon);
            this.userName = itemView.findViewById(R.id.tv_user_name);
            this.lastGameView = itemView.findViewById(R.id.tv_last_game);
            this.dividerView = itemView.findViewById(R.id.v_divider);
            this.goStartButton = itemView.findViewById(R.id.btn_go_start);
            goStartButton.setOnClickListener(goStartListener);
        }

        @Override
        protected final void bind() {
            // Other rows start at 1 when there is no current section, and otherwise after the
            // current rows and both titles. For example, 2 current accounts put the first other
            // row at 4, so adapter position 5 is otherAccounts index 1.
            final int firstOtherRow = isEmpty(currentAccounts) ? 1 : currentAccounts.size() + 2;
            final int position = getAdapterPosition() - firstOtherRow;
            AccountData accountData = otherAccounts.get(position);
            AccountHelper.setAvatar(accountData, userIcon.getMainView());
            if (accountData.thirdParty != OinKeyLoginHelper.getInstance().getLoginType().getValue()) {
                AccountHelper.setAccountIcon(accountData, userIcon.getSubView());
            } else {
                userIcon.getSubView().setImageResource(0);
            }
            // The last row hides its divider; INVISIBLE keeps the divider's space, so row heights
            // stay equal.
            dividerView.setVisibility(getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            userName.setText(AccountHelper.getDisplayName(accountData));

            lastGameView.setText(TextResolver.getString(R.string.LastLoginGame) + "\t:\t" + accountData.lastGame);

            // NewGameClickListener reads this tag as an index into otherAccounts.
            goStartButton.setTag(position);
        }
    }

    /**
     * Shared type so onBindViewHolder can call bind on any row without knowing its kind; the
     * default bind does nothing.
     */
    private abstract class BaseAccountViewHolder extends RecyclerView.ViewHolder {

        BaseAccountViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind() {
        }
    }

    private final class TitleViewHolder extends BaseAccountViewHolder {

        private TextView titleView;
        private ImageView iconView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        @Override
        protected final void bind() {
            String title;
            // Only row 0 of a list that has current accounts is the app header, with the app name,
            // highlight colour and icon. The title above the other accounts, including the single
            // title when there are no current accounts, uses the other-section text, normal colour
            // and a hidden icon. Colour and visibility are set on every bind because a title
            // holder can be recycled into either role.
            if (!isEmpty(currentAccounts) && getAdapterPosition() == 0) {
                title = OinKeyConfig.getInstance().getAppName();
            } else {
                title = TextResolver.getString(R.string.otherTitle);
            }
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), (!isEmpty(currentAccounts) && getAdapterPosition() == 0 ? R.color.GameNameInUse : R.color.ContentTitle)));
            titleView.setText(title);
            iconView.setVisibility(isEmpty(currentAccounts) || getAdapterPosition() != 0 ? View.GONE : View.VISIBLE);
            iconView.setImageDrawable(OinKeyConfig.getInstance().getAppIcon());
        }
    }
}
