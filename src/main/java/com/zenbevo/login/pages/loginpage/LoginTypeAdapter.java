/*
 * Builds the login screen list. It has a title row at position 0, one button per allowed login
 * type, and a final row with a privacy-agreement checkbox and two policy links. setLoginTypes
 * turns platform ids into LoginType values and drops the hidden ones. It does not notify the view,
 * so the caller must refresh. A platform tap passes its type to LoginPresenter.notifyLoginType. The
 * agreement flag lives in OinKeyLoginHelper, and the last row is rebound after each toggle so the
 * checkbox shows the stored value.
 */
package com.zenbevo.login.pages.loginpage;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevo.login.click.ColorClickSpan;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.oinkey.R;
import com.zenbevo.singletons.OinKeyLoginHelper;
import com.zenbevo.oinkey.enums.LoginType;
import com.zenbevo.widget.LinkTouchMethod;

import java.util.ArrayList;

public class LoginTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so before setLoginTypes the list still has a title row and an end row.
     */
    private ArrayList<LoginType> platforms = new ArrayList<>();

    public void setLoginTypes(int[] loginTypes) {
        this.platforms = filterLoginTypes(loginTypes);
    }

    /**
     * 过滤不显示的登录方式
     * @param loginTypes
     * @return
     */
    private ArrayList<LoginType> filterLoginTypes(int[] loginTypes) {
        // Keeps the input order and any duplicates, and drops GAME_CENTER and NONE. For
        // example, ids that map to FACEBOOK, NONE and GOOGLE give FACEBOOK and GOOGLE, which makes
        // 4 rows in total.
        ArrayList<LoginType> types = new ArrayList<>();

        for (int loginType : loginTypes) {
            LoginType type = LoginType.getLoginType(loginType);

            if (type == LoginType.GAME_CENTER || type == LoginType.NONE) {
                continue;
            }

            types.add(type);
        }

        return types;
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the title first and the agreement row last.
        return platforms.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the title, type 2 is the last row and type 1 is everything between. With no
        // platforms the two rows are types 0 and 2.
        if (position == 0) {
            return 0;
        }

        else if (position == this.getItemCount() - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * Layouts are inflated with the parent's context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_title, parent, false);
                return new TitleViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_platform, parent, false);
                return new LoginTypeViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_end, parent, false);
                return new PrivacyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            return;
        }

        else if (holder instanceof PrivacyViewHolder) {
            ((PrivacyViewHolder) holder).bindText();
            return;
        }

        // Platform rows start at position 1, so position p shows platforms[p - 1].
        LoginType type = this.platforms.get(position - 1);
        ((LoginTypeViewHolder) holder).bind(type);
    }

    class LoginTypeViewHolder extends RecyclerView.ViewHolder {
        private Button platformButton;
        /**
         * One debounced listener per holder; it reads the LoginType from the button's tag, which
         * bind sets.
         */
        private View.OnClickListener clickListener = new LoginTypeClickListener(this);

        public LoginTypeViewHolder(View itemView) {
            super(itemView);

            bindButton(itemView);
        }

        private void bindButton(View itemView) {
            platformButton = itemView.findViewById(R.id.btn_platform);
        }

        /**
         * Picks the background drawable and label for each type. Any type not listed falls back to
         * the phone-number look.
         */
        private void bind(LoginType type) {
            int resId = 0;
            int nameId = 0;

            switch (type) {
                case PHONE_NUMBER:
                    resId = R.drawable.login_button_103_phone;
                    nameId = R.string.PhoneNumber;
                    break;
                case IMMEDIATELY:
                    resId = R.drawable.login_button_3_guest;
                    nameId = R.string.PlayNow;
                    break;
                case FACEBOOK:
                    resId = R.drawable.login_button_2_facebook;
                    nameId = R.string.Facebook;
                    break;
                case GOOGLE:
                    resId = R.drawable.login_button_6_google;
                    nameId = R.string.Google;
                    break;
                case TWITTER:
                    resId = R.drawable.login_button_8_twitter;
                    nameId = R.string.Twitter;
                    break;
                case APPLE:
                    resId = R.drawable.login_button_11_apple;
                    nameId = R.string.Apple;
                    break;
                default:
                    resId = R.drawable.login_button_103_phone;
                    nameId = R.string.PhoneNumber;
                    break;
            }

            if (resId == 0 || nameId == 0) {
                return;
            }

            // The tag must be set before the click, because clickListener reads the type from it.
            platformButton.setTag(type);
            platformButton.setBackgroundResource(resId);
            platformButton.setText(TextResolver.getString(nameId));
            // Keeps the label's case as the string resource gives it.
            platformButton.setAllCaps(false);

            platformButton.setOnClickListener(clickListener);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The last row: an agreement checkbox icon and a text whose policy phrases become links.
     */
    class PrivacyViewHolder extends RecyclerView.ViewHolder {
        final LoginTypeAdapter adapter = LoginTypeAdapter.this;
        private ImageView checkIcon;
        private TextView checkText;
        // The icon's selected state mirrors the stored flag, because bindText sets it; the toggle
        // flips the stored agreement and rebinds the last row.
        private View.OnClickListener checkClickListener = new ToggleClickListener(this);
        private View.OnClickListener privacyClickListener = new PrivacyPolicyClickListener(this);
        private View.OnClickListener termsClickListener = new TermsOfUseClickListener(this);

        public PrivacyViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.iv_check);
            checkText = itemView.findViewById(R.id.tv_check_content);

            checkIcon.setOnClickListener(checkClickListener);

        }

        /**
         * Rebuilds the links from the text's current plain string each time the row binds. Links
         * are added only when both policy phrases are found in that text; the checkbox state is
         * applied either way.
         */
        private void bindText() {
            String content = checkText.getText().toString();
            String privacyPolicyText = TextResolver.getString(R.string.PrivacyPolicy);
            String termsOfUseText = TextResolver.getString(R.string.TermsOfUse);
            // Each end index is the start plus the phrase length. For example, "Privacy Policy"
            // found at index 11 links chars 11 to 24, since the span end of 25 is exclusive.
            int privacyStart = content.indexOf(privacyPolicyText);
            int privacyEnd = privacyStart + privacyPolicyText.length();
            int termsStart = content.indexOf(termsOfUseText);
            int termsEnd = termsStart + termsOfUseText.length();

            if (privacyStart != -1 && termsStart != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(content);
                builder.setSpan(createLinkSpan(privacyClickListener), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(createLinkSpan(termsClickListener), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                checkText.setText(builder);
                // Sets LinkTouchMethod as the text's movement method so that taps on the
                // text go through it.
                checkText.setMovementMethod(new LinkTouchMethod());
            }

            checkIcon.setSelected(OinKeyLoginHelper.getInstance().isPrivacyAgreed());
        }

        /**
         * Creates a link span that runs the given listener and is colored with LinkText from the
         * row's context.
         */
        private ColorClickSpan createLinkSpan(View.OnClickListener listener) {
            ColorClickSpan span = new ColorClickSpan(listener);
            span.setColor(ContextCompat.getColor(itemView.getContext(), R.color.LinkText));
            return span;
        }
    }
}
