/*
 * Int ids that key the registry map and the add-topic feature's base constructor.
 */
package discovery

enum class DiscoveryType(val value: Int) {
  AUTHOR(1),
  ADD_TOPIC(3)
}
