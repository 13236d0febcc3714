/*
 * Carries one cookie-service reply: the cookie, whether it should be refreshed, and the
 * valid-until and delay-until dates. The nested builder fills these through chained setters and
 * passes itself to the constructor in build.
 */
package zallavan.internal;

import java.util.Date;

class CookieResponse {

    private String cookie;
    private boolean refreshCookie;
    private Date validUntil;
    private Date delayUntil;

	/**
	 * Leaves every field at its default: null cookie and dates, refreshCookie false.
	 */
	public CookieResponse() {}

    public String getCookie() {
        return cookie;
    }

    public Date getDelayUntil() {
        return delayUntil;
    }

    public boolean isRefreshCookie() {
        return refreshCookie;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    /**
     * Copies the builder's cookie, refresh flag and date references into this object. Changing the
     * builder afterwards does not change an already built response.
     */
    public CookieResponse(CookieResponseBuilder b) {
        String errorMessage = b.errorMessage;
        cookie = b.cookie;
        refreshCookie = b.refreshCookie;
        validUntil = b.validUntil;
        delayUntil = b.delayUntil;
    }

    /**
     * Each setter returns the same builder so calls chain. Fields never set stay null or false in
     * the built response.
     */
    static class CookieResponseBuilder {
        private String cookie;
        private boolean refreshCookie;
        private Date validUntil;
        private Date delayUntil;
		private String errorMessage;

        CookieResponse build() {
            return new CookieResponse(this);
        }

        public CookieResponseBuilder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public CookieResponseBuilder setDelayUntil(Date delayUntil) {
            this.delayUntil = delayUntil;
            return this;
        }

		public CookieResponseBuilder setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
			return this;
		}

        public CookieResponseBuilder setRefreshCookie(boolean refreshCookie) {
            this.refreshCookie = refreshCookie;
            return this;
        }

        public CookieResponseBuilder setValidUntil(Date validUntil) {
            this.validUntil = validUntil;
            return this;
        }
    }
}
