// Stand-in for the Urban Airship SDK's JsonPredicate (the SDK is not served). The app passes none,
// so it has no members.
package com.urbanairship.json;

public class JsonPredicate {
}
