/*
 * Marker interface: it extends Component and declares nothing further.
 */
package app.airship;

import components.Component;

public interface AirshipComponent extends Component {

}
