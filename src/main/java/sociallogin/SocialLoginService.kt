/*
 * Runs sign-in against the LoginRadius SDK and reports the outcome as an SsoResult of UserInfo.
 * Email login calls AuthenticationAPI, stores the returned access token, then loads the profile;
 * social login only launches a native flow (Google, Facebook) or a web flow (Twitter, Apple) from
 * the activity. Profile loading and consent acceptance are RxJava chains run on the schedulers
 * from SsoSettings, and the two Disposable fields keep the latest subscription of each. When the
 * profile fetch reports error -36, the consent forms are fetched and submitted and the profile is
 * fetched again before the callback fires.
 */
package sociallogin

import android.app.Activity
import app.callbacks.CompleteListener
import app.callbacks.RefreshListener
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import app.sso2.ConsentApi
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.jaltevio.sso.data.email.LoginParams
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import sso.AccountService
import sso.ServiceLocator
import sso.SsoSettings

class SocialLoginService(private val loginRadius: AccountService,
                         private val activity: Activity,
                         private val errorMapper: LoginErrorMapper,
                         private val consentsService: ConsentApi) : LoginHandler {

    private var profileDisposable: Disposable? = null
    private var consentsDisposable: Disposable? = null

    companion object ServiceFactory {
        /**
         * Builds the service from shared singletons: the SSO client and the second SSO client from
         * ServiceLocator, and the error mapper from SsoSettings.
         */
        fun create(activity: Activity): LoginHandler {
            val loginRadius = ServiceLocator.getSsoClient()

            val errorMapper = SsoSettings.config.errorMapper

            val consentsService = ServiceLocator.ssoClient2

            return SocialLoginService(loginRadius,
                    activity,
                    errorMapper,
                    consentsService)
        }
    }

    override fun login(loginParams: LoginParams, loginCallback: RefreshListener) {
        AuthenticationAPI().login(this.activity, QueryParams().apply {
            email = loginParams.email
            password = loginParams.password
        }, object: AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) {
                // The token is saved through LoginUtil before the profile load, so it is stored
                // even if that load later fails.
                LoginUtil(ServiceLocator.getAppContext()).setLogin(data.accessToken)

                val accessToken = data.accessToken

                loginWithToken(accessToken, loginCallback)
            }
            override fun onFailure(error: Throwable, errorcode : String) {
                // SDK failures are turned into the app's error type by errorMapper; the errorcode
                // string is not used.
                loginCallback.onRefresh(SsoResult.failure(errorMapper.map(error)))
            }
        })
    }

    override fun startSocialLogin(socialNetwork: SocialNetwork) {

        // Both login objects are created on every call, though each branch uses only one of them.
        val nativeLogin : LoginRadiusSDK.NativeLogin = loginRadius.createNativeLogin()
        val webLogin : LoginRadiusSDK.WebLogin = loginRadius.createWebLogin()

        when (socialNetwork) {
            SocialNetwork.GOOGLE ->  {
                nativeLogin.socialAppName = socialNetwork.providerName
                // Every branch passes request code 200, so the activity's result handling cannot
                // tell the networks apart by that code.
                nativeLogin.startGoogleNativeLogin(activity, 200)
            }
            SocialNetwork.FACEBOOK ->  {
                nativeLogin.socialAppName = socialNetwork.providerName
                nativeLogin.startFacebookNativeLogin(activity, 200)
            }
            SocialNetwork.TWITTER ->  {
                webLogin.provider = socialNetwork.providerName
                webLogin.startWebLogin(activity, 200)
            }
            SocialNetwork.APPLE ->  {
                webLogin.provider = socialNetwork.providerName
                webLogin.startWebLogin(activity, 200)
            }
        }
    }

    fun loginWithToken(token : String, loginCallback: RefreshListener) {
        loadUserProfile(token, LoginCallbackAdapter(loginCallback))
    }

    /**
     * Lets the RefreshListener from email login receive the CompleteListener results that
     * loadUserProfile produces.
     */
    class LoginCallbackAdapter(private val loginCallback: RefreshListener): CompleteListener {
        override fun onComplete(userInfo: SsoResult<UserInfo>) {
            loginCallback.onRefresh(userInfo)
        }
    }

    fun loadUserProfile(token : String, socialLoginCallback: CompleteListener) {
        // Each call replaces the stored Disposable with the new subscription.
        profileDisposable = loginRadius.fetchProfile(token)
                .compose(applySingleSchedulers())
                .subscribe({ result ->
                    if (result.isSuccess()) {
                        socialLoginCallback.onComplete(result)
                    } else {
                        val error = result.ssoError
                        if (error != null) {
                            // -36: consents have not been submitted yet
                            if (error.errorType == -36) {
                                acceptConsents(token, socialLoginCallback)
                            } else {
                                socialLoginCallback.onComplete(SsoResult.failure(error))
                            }
                        }

                    }
                }, { throwable ->
                    socialLoginCallback.onComplete(SsoResult.failure(errorMapper.map(throwable)))
                })
    }

    private fun acceptConsents(token : String, socialLoginCallback: CompleteListener) {
        // Each step starts only after the previous one emits: the forms are fetched, submitted
        // with the token, and then the profile is fetched again. An error at any step skips the
        // rest and reaches the error handler.
        consentsDisposable = consentsService.fetchConsentForms().flatMap { forms ->
            //send consent answers to backend
            consentsService.submitConsent(token, forms)
        }.flatMap { _ ->
            //get new profile
            loginRadius.fetchProfile(token).toObservable()
        }.compose(applyObservableSchedulers())
                .subscribe( { result ->
                    if (result.isSuccess()) {
                        socialLoginCallback.onComplete(result)
                    } else {
                        socialLoginCallback.onComplete(SsoResult.failure(result.ssoError!!))
                    }
                }, {throwable ->
                    socialLoginCallback.onComplete(SsoResult.failure(errorMapper.map(throwable)))
                }
                )
    }

    /**
     * Both helpers take their transformers from the shared SsoSettings scheduler config and are
     * applied with compose.
     */
    private fun <T> applySingleSchedulers(): SingleTransformer<T, T> {
        return SsoSettings.config.scheduler.singleTransformer()
    }

    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer()
    }

}
