/*
 * Configures app Toolbars; the object holds no state, so each call acts only on the views passed
 * in. setupToolbar stretches the toolbar under the status bar, styles it and installs it as the
 * activity's action bar with back navigation. bindStatusBarHeight instead waits for the content
 * view's top inset to pad the toolbar, and may attach a slide-away scroll behaviour. The other
 * entry points differ only in title and colours, and all of them lead into styleToolbar.
 */
package app.article2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.common.SchedulerTransformers
import app.reader.ToolbarAnimator
import androidx.core.content.res.ResourcesCompat
import insets.ViewInsets
import screen.StatusBarUtils
import app.theme.getThemeAttrColor
import app.theme.getThemedDrawable
import com.solrodor.news.utils.NestedScrollViewBehavior
import com.jaltevio.leedslive.R
import ui.base.BaseActivity

object ToolbarStyler {

    @JvmStatic
    fun setupToolbar(toolbar: Toolbar, activity: AppCompatActivity, activityTitle: String) {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity.resources)
        // Padding the top by the status bar height and growing the height by the same amount keeps
        // the toolbar's own content area unchanged. For example, a 56px toolbar with a 24px status
        // bar becomes 80px tall with 24px of top padding.
        toolbar.setPadding(0, statusBarHeight, 0, 0)
        val layoutParams = toolbar.layoutParams
        layoutParams.height = layoutParams.height + statusBarHeight
        applyDefaultStyle(toolbar, activity, activityTitle)
        activity.setSupportActionBar(toolbar)
        // This is set after setSupportActionBar, which installs its own navigation listener, so
        // this listener takes effect and each tap goes to onBackPressed.
        toolbar.setNavigationOnClickListener { navigateBack(activity, it) }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun bindStatusBarHeight(activity: BaseActivity, toolbar: Toolbar) {
        val schedulerTransformers = activity.objectGraph.getDependency(SchedulerTransformers::class.java)
        val view = activity.findViewById<View>(android.R.id.content)
        // The inset arrives asynchronously, on the scheduler chosen by singleTransformer. The
        // padding and the optional behaviour are applied only when it arrives, while the title and
        // back icon below are set right away.
        ViewInsets.topInsets(view)
                .compose(schedulerTransformers.singleTransformer())
                .subscribe { sh ->
                    run {
                        toolbar.setPadding(0, sh, 0, 0)
                        if (view.resources.getBoolean(R.bool.isToolbarNestedScrollingEnabled)) {
                            attachScrollBehavior(toolbar)
                        }
                    }
                }
        toolbar.title = ""
        setBackIcon(toolbar)
    }

    @JvmStatic
    fun setupDeveloperToolbar(toolbar: Toolbar, context: Context) {
        val title = context.getString(R.string.developer_options_title)
        applyDefaultStyle(toolbar, context, title)
    }

    @JvmStatic
    fun setupTitledToolbar(toolbar: Toolbar, context: Context, title: String) {
        applyDefaultStyle(toolbar, context, title)
    }

    fun applyDefaultStyle(toolbar: Toolbar, context: Context, title: String) {
        styleToolbar(
            context, toolbar,
            title,
            R.color.colorSurface,
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.arrow_back),
            overflowColorRes = R.color.colorPrimary,
            navigationDescRes = R.string.toolbar_navigation_content_desc
        )
    }

    fun applyPrimaryStyle(toolbar: Toolbar, context: Context, title: String) {
        styleToolbar(
            context, toolbar,
            title,
            R.color.colorOnPrimary,
            overflowColorRes = R.color.colorPrimary,
            navigationDescRes = R.string.toolbar_navigation_content_desc
        )
    }

    private fun styleToolbar(
        context: Context,
        toolbar: Toolbar,
        title: String,
        @ColorRes backgroundRes: Int,
        navigationIcon: Drawable? = null,
        @ColorRes overflowColorRes: Int,
        @StringRes navigationDescRes: Int) {

        toolbar.title = title
        // The title colour comes from the theme's colorOnBackground attribute, whichever
        // background is chosen.
        toolbar.setTitleTextColor(context.getThemeAttrColor(R.attr.colorOnBackground))
        toolbar.setTitleTextAppearance(context,
                                       R.style.TextAppearance_Toolbar_Title)
        toolbar.setBackgroundColor(ResourcesCompat.getColor(context.resources, backgroundRes, context.theme))

        // When no icon is passed, as in applyPrimaryStyle, the toolbar keeps whatever navigation
        // icon it already has. A passed icon is tinted colorPrimary; SRC_IN keeps its shape but
        // replaces its colour.
        navigationIcon?.let {
            it.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            toolbar.navigationIcon = it
        }

        // This is skipped when the toolbar has no overflow icon.
        toolbar.overflowIcon?.setColorFilter(
            ContextCompat.getColor(context, overflowColorRes),
            PorterDuff.Mode.SRC_IN
        )

        toolbar.setNavigationContentDescription(navigationDescRes)
    }

    private fun setBackIcon(toolbar: Toolbar) {
        toolbar.navigationIcon = toolbar.context.getThemedDrawable(R.drawable.ic_arrow_back,
                R.style.AppTheme)
    }

    private fun navigateBack(activity: AppCompatActivity, it: View) {
        activity.onBackPressed()
    }

    private fun attachScrollBehavior(toolbar: Toolbar) {
        // The cast requires the toolbar's parent to be a CoordinatorLayout; any other parent's
        // layout params throw ClassCastException here.
        val coordinatorLayoutParams = toolbar.layoutParams as CoordinatorLayout.LayoutParams
        // The behaviour's hide and show callbacks slide the toolbar up out of view and back down
        // through ToolbarAnimator.
        coordinatorLayoutParams.setBehavior(NestedScrollViewBehavior<Toolbar>(
            object : NestedScrollViewBehavior.ScrollVisibilityListener {
                override fun hide() {
                    ToolbarAnimator.slideUp(toolbar)
                }

                override fun show() {
                    ToolbarAnimator.slideDown(toolbar)
                }
            }
        ))
    }
}
