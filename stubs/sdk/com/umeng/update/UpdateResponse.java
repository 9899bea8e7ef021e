// Stand-in for the Umeng update SDK (the update found): carries nothing here, there is no server.
package com.umeng.update;

public class UpdateResponse {
}
