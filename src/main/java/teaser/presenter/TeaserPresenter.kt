/*
 * Presenter callbacks for attach and detach, position-based teaser, comment and tag changes, and
 * bookmark or comment clicks carrying user and consent.
 */
package teaser.presenter

import sociallogin.SocialConsent
import sociallogin.UserInfo

interface TeaserPresenter {
    fun onAttach()
    fun onTeaserCountChanged(position: Int)
    fun onCommentCountChanged(position: Int)
    fun onBookmarkClicked(sender: UserInfo, consent: SocialConsent)
    fun onTagChanged(position: Int)
    fun onCommentClicked(sender: UserInfo, consent: SocialConsent)
    fun onDetach()
}
