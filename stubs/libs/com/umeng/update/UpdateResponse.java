// Stand-in for the Umeng update SDK's answer type (the SDK is not served); the app uses only the type.
package com.umeng.update;

public class UpdateResponse {
}
