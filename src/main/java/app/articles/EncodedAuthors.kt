package app.articles

/**
 * Authors' ids, names, image URLs and job titles, each encoded as one string.
 */
data class EncodedAuthors(
  val ids: String,
  val names: String,
  val imageUrls: String,
  val jobTitles: String,
)
