// Stand-in for the Urban Airship SDK's in-app Assets (the SDK is not served): the assets cached
// for one in-app message schedule. The app reads none of its members.
package com.urbanairship.iam.assets;

public class Assets {
}
