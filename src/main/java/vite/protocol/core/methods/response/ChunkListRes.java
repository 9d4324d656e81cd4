/*
 * Result is a list of chunks, each a snapshot with its blocks.
 */
package vite.protocol.core.methods.response;

import java.util.List;

import vite.protocol.core.Response;

public class ChunkListRes extends Response<List<Chunk>> {
	public List<Chunk> getChunkList() {
		return getResult();
	}
}
