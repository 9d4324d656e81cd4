/*
 * The result is a single hash string from the node.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class SnapshotBlockHashRes extends Response<String> {
}
