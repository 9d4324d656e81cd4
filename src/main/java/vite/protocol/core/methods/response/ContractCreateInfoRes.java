/*
 * The result is a single string; the test compares it with base64 text.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class ContractCreateInfoRes extends Response<String> {
}
