/*
 * Contract info as JSON; the test reads its gid field.
 */
package vite.protocol.core.methods.response;

import com.alibaba.fastjson.JSONObject;

import vite.protocol.core.Response;

public class ContractInfoRes extends Response<JSONObject> {
}
