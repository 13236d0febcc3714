package app.comments

internal object CommentSites {
  /**
   * Immutable pair of identifiers compared by value; as a plain class with hand-written equals,
   * hashCode and toString it has no copy or component functions, so any new field must be added to
   * all three overrides by hand.
   */
  class SiteInfo(val publicationId: String, val siteId: String) {
    /**
     * A reference to the same instance is equal at once; otherwise both publicationId and siteId
     * must match. Entries built separately for different hosts with the same pair therefore
     * compare equal, and a type check guards against other classes and null.
     */
    override fun equals(other: Any?) =
        this === other || (other is SiteInfo
            && publicationId == other.publicationId
            && siteId == other.siteId)

    /**
     * Uses the same two fields that equals compares, so equal instances always hash alike; the
     * multiply-and-add wraps silently on Int overflow, which only changes the hash value and does
     * not throw.
     */
    override fun hashCode() = publicationId.hashCode() * 31 + siteId.hashCode()

    /**
     * The output is labelled Info rather than with the class name, and it lists both fields in
     * constructor order.
     */
    override fun toString() = "Info(publicationId=$publicationId, siteId=$siteId)"
  }

  /**
   * mapOf builds a read-only map that keeps insertion order, and a repeated key would silently
   * keep only its last value, so each host must appear once. Each entry takes the publication id
   * first and the site id second, matching the SiteInfo constructor. Hosts that point at one
   * remote site repeat the same pair, which makes their values equal under SiteInfo.equals.
   * Because the table is built once when the object is first accessed, adding a site means adding
   * a line here and rebuilding the app.
   */
  val sitesByHost = mapOf(
      "www.belfastlive.co.uk" to SiteInfo("belfastlive", "00000000-0000-4000-8000-56ba2ecbf887"),
      "www.birminghammail.co.uk" to SiteInfo("birminghammail", "00000000-0000-4000-8000-289a5c4e7396"),
      "www.bristolpost.co.uk" to SiteInfo("bristolpost", "00000000-0000-4000-8000-10ecbaa8ad7e"),
      "www.bristol.live" to SiteInfo("cambridgenews", "00000000-0000-4000-8000-10ecbaa8ad7e"),
      "www.cambridge-news.co.uk" to SiteInfo("cambridgenews", "00000000-0000-4000-8000-954f9be12a9c"),
      "www.corkbeo.ie" to SiteInfo("corklive", "00000000-0000-4000-8000-21ba04940abe"),
      "www.cornwalllive.com" to SiteInfo("cornwalllive", "00000000-0000-4000-8000-4e5e3c00eb2c"),
      "www.coventrytelegraph.net" to SiteInfo("coventrytelegraph", "00000000-0000-4000-8000-cf2a2d576e54"),
      "www.express.co.uk" to SiteInfo("express", "00000000-0000-4000-8000-0ed77b31aaaf"),
      "www.dailystar.co.uk" to SiteInfo("dailystar", "00000000-0000-4000-8000-74e153e394bb"),
      "www.derbytelegraph.co.uk" to SiteInfo("derbytelegraph", "00000000-0000-4000-8000-b4eca7c9e374"),
      "www.derbyshirelive.co.uk" to SiteInfo("derbytelegraph", "00000000-0000-4000-8000-b4eca7c9e374"),
      "www.devonlive.com" to SiteInfo("devonlive", "00000000-0000-4000-8000-eae513ad15d4"),
      "www.dublinlive.ie" to SiteInfo("dublinlive", "00000000-0000-4000-8000-f3720a5df306"),
      "www.edinburghlive.co.uk" to SiteInfo("edinburghlive", "00000000-0000-4000-8000-7594cc3ce58a"),
      "www.essexlive.news" to SiteInfo("essexlive", "00000000-0000-4000-8000-b9c39f2a8585"),
      "www.football.london" to SiteInfo("footballlondon", "00000000-0000-4000-8000-e023a75cf8cd"),
      "www.gazettelive.co.uk" to SiteInfo("gazettelive", "00000000-0000-4000-8000-9dd5aa60dcf4"),
      "www.teessidelive.co.uk" to SiteInfo("gazettelive", "00000000-0000-4000-8000-9dd5aa60dcf4"),
      "www.getreading.co.uk" to SiteInfo(
          "getreading", "00000000-0000-4000-8000-014c3665d778"),
      "www.berkshire-live.co.uk" to SiteInfo(
          "getreading", "00000000-0000-4000-8000-014c3665d778"),
      "www.getsurrey.co.uk" to SiteInfo("getsurrey", "00000000-0000-4000-8000-837a801e835b"),
      "www.surreylive.news" to SiteInfo("getsurrey", "00000000-0000-4000-8000-837a801e835b"),
      "www.glasgowlive.co.uk" to SiteInfo("glasgowlive", "00000000-0000-4000-8000-d53ee3d50073"),
      "www.gloucestershirelive.co.uk" to SiteInfo("gloucestershirelive", "00000000-0000-4000-8000-c608644907c4"),
      "www.examinerlive.co.uk" to SiteInfo("huddersfieldexaminer", "00000000-0000-4000-8000-d0a628957588"),
      "www.yorkshirelive.news" to SiteInfo("huddersfieldexaminer", "00000000-0000-4000-8000-d0a628957588"),
      "www.yorkshire.live" to SiteInfo("huddersfieldexaminer", "00000000-0000-4000-8000-d0a628957588"),
      "www.hulldailymail.co.uk" to SiteInfo("hulldailymail", "00000000-0000-4000-8000-d91d2fe21258"),
      "www.hull-live.co.uk" to SiteInfo("hulldailymail", "00000000-0000-4000-8000-d91d2fe21258"),
      "www.irishmirror.ie" to SiteInfo("irishmirror", "00000000-0000-4000-8000-b916e3dd9dff"),
      "www.kentlive.news" to SiteInfo("kentlive", "00000000-0000-4000-8000-0d6613e2c239"),
      "www.lancs.live" to SiteInfo("accrington", "00000000-0000-4000-8000-791bc79b4efd"),
      "www.leeds-live.co.uk" to SiteInfo("leedslive", "00000000-0000-4000-8000-e5c81b276e78"),
      "www.leicestermercury.co.uk" to SiteInfo("leicestermercury", "00000000-0000-4000-8000-e40deda4938b"),
      "www.leicestershire.live" to SiteInfo("leicestermercury", "00000000-0000-4000-8000-e40deda4938b"),
      "www.lincolnshirelive.co.uk" to SiteInfo("lincolnshirelive", "00000000-0000-4000-8000-6fd37ba7c0ec"),
      "www.liverpoolecho.co.uk" to SiteInfo("liverpoolecho", "00000000-0000-4000-8000-b72c1a6f9789"),
      "www.manchestereveningnews.co.uk" to SiteInfo("men", "00000000-0000-4000-8000-14cc93248f99"),
      "www.mirror.co.uk" to SiteInfo("mirror", "00000000-0000-4000-8000-67e599051dc3"),
      "www.mylondon.news" to SiteInfo("getwestlondon", "00000000-0000-4000-8000-08dd17b71b01"),
      "www.getwestlondon.co.uk" to SiteInfo(
          "getwestlondon", "00000000-0000-4000-8000-08dd17b71b01"),
      "www.chroniclelive.co.uk" to SiteInfo("nechronicle", "00000000-0000-4000-8000-ecb1138a6c24"),
      "www.dailypost.co.uk" to SiteInfo("northwales", "00000000-0000-4000-8000-c458cb197a97"),
      "www.northwales-live.co.uk" to SiteInfo("northwales", "00000000-0000-4000-8000-c458cb197a97"),
      "www.nottinghampost.com" to SiteInfo("nottinghampost", "00000000-0000-4000-8000-0cd0ec02c1a6"),
      "www.nottinghamshire.live" to SiteInfo(
          "nottinghampost", "00000000-0000-4000-8000-0cd0ec02c1a6"),
      "www.ok.co.uk" to SiteInfo("ok", "00000000-0000-4000-8000-eafb9cdd39e5"),
      "www.plymouthherald.co.uk" to SiteInfo("plymouthherald", "00000000-0000-4000-8000-ff6c3c62fcf5"),
      "www.plymouthlive.com" to SiteInfo("plymouthherald", "00000000-0000-4000-8000-ff6c3c62fcf5"),
      "www.dailyrecord.co.uk" to SiteInfo("dailyrecord", "00000000-0000-4000-8000-f5c84e28340e"),
      "www.rsvplive.ie" to SiteInfo("rsvp", "00000000-0000-4000-8000-8cef58327b08"),
      "www.somersetlive.co.uk" to SiteInfo("somersetlive", "00000000-0000-4000-8000-93e912a1d173"),
      "www.stokesentinel.co.uk" to SiteInfo("stokesentinel", "00000000-0000-4000-8000-2e030ad480fc"),
      "www.stokeontrentlive.co.uk" to SiteInfo(
          "stokesentinel", "00000000-0000-4000-8000-2e030ad480fc"),
      "www.walesonline.co.uk" to SiteInfo("walesonline", "00000000-0000-4000-8000-530063b48e37")
  )
}
