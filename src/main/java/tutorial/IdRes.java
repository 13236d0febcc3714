/*
 * Copies tutorial view ids from this app's R.id into public static final int fields of the same
 * names, so Java callers reach them through this class instead of R. Each field takes its value
 * from R when the class is initialised, and the class adds no logic of its own.
 */
package tutorial;

import com.jaltevio.leedslive.R;

/** View ids of the tutorial layouts. */
public final class IdRes {
    /**
     * Fields run in alphabetical order of their names, each equal to the R.id name it copies.
     */
    public static final int btnTutorialNext = R.id.btnTutorialNext;
    public static final int btnTutorialRegisterGoogle = R.id.btnTutorialRegisterGoogle;
    public static final int btnTutorialRegisterNotNow = R.id.btnTutorialRegisterNotNow;
    public static final int btnTutorialRegisterSignIn = R.id.btnTutorialRegisterSignIn;
    public static final int btnTutorialSkip = R.id.btnTutorialSkip;
    /**
     * The only id without Tutorial in its name; it comes from the app's R class, not
     * android.R.id.content.
     */
    public static final int content = R.id.content;
    public static final int ivTutorialRegisterBookmark = R.id.ivTutorialRegisterBookmark;
    public static final int ivTutorialRegisterOpinion = R.id.ivTutorialRegisterOpinion;
    public static final int ivTutorialRegisterPersonalize = R.id.ivTutorialRegisterPersonalize;
    public static final int lavTutorialDiscover = R.id.lavTutorialDiscover;
    public static final int lavTutorialTapATag = R.id.lavTutorialTapATag;
    public static final int lavTutorialWelcome = R.id.lavTutorialWelcome;
    public static final int lblTutorialRegisterBookmark = R.id.lblTutorialRegisterBookmark;
    public static final int lblTutorialRegisterOpinion = R.id.lblTutorialRegisterOpinion;
    public static final int lblTutorialRegisterPersonalize = R.id.lblTutorialRegisterPersonalize;
    public static final int lblTutorialRegisterSocialLogin = R.id.lblTutorialRegisterSocialLogin;
    public static final int lblTutorialRegisterTerms = R.id.lblTutorialRegisterTerms;
    public static final int navHostFragmentTutorial = R.id.navHostFragmentTutorial;
    public static final int pagerTutorial = R.id.pagerTutorial;
    public static final int tlTutorial = R.id.tlTutorial;
    public static final int tlvTutorialDiscoverHeader = R.id.tlvTutorialDiscoverHeader;
    public static final int tlvTutorialRegisterHeader = R.id.tlvTutorialRegisterHeader;
    public static final int tlvTutorialTapATagHeader = R.id.tlvTutorialTapATagHeader;
    public static final int tlvTutorialWelcomeHeader = R.id.tlvTutorialWelcomeHeader;
}
