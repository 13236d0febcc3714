// Stand-in for the Urban Airship SDK's InAppMessage (the SDK is not served): an in-app message as
// the app's in-app filters and adapter factory receive it. The app reads none of its members.
package com.urbanairship.iam;

public class InAppMessage {
}
