/*
 * Reads comma-separated rows of uuid, address and ip, merges rows connected by any shared value
 * into one group, and then prints how many groups remain. Three static index maps, ipMap,
 * addressMap and uuidMap, point each value seen so far to its current Group, and groupMap holds
 * each live group under its groupuuid. For each row, the groups found through the maps are folded
 * into one, the row is added to it, and any of its values not yet indexed are pointed at it.
 * ItemInfo equality uses all three values, so a repeated row is stored once.
 */
package vite.protocol.core.methods.response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Test {
	/**
	 * Keyed by the address of the row that created each group; merged-away groups are removed, so
	 * its final size is the count of distinct groups.
	 */
	public static Map<String, Group> groupMap = new ConcurrentHashMap<>();
	public static Map<String, Group> ipMap = new ConcurrentHashMap<>();
	public static Map<String, Group> addressMap = new ConcurrentHashMap<>();
	public static Map<String, Group> uuidMap = new ConcurrentHashMap<>();

	public static class Group {
		private String groupuuid;
		private ItemInfo itemInfo;
		Set<String> ipset = new HashSet<>();
		Set<String> uuidSet = new HashSet<>();
		Set<String> addressSet = new HashSet<>();
		Set<ItemInfo> set = new HashSet<>();

		/**
		 * Adds the row and each of its three values; the HashSets drop duplicates, so re-adding a
		 * row or value changes nothing.
		 */
		public void addItemInfo(ItemInfo itemInfo) {
			this.set.add(itemInfo);
			this.ipset.add(itemInfo.getIp());
			this.uuidSet.add(itemInfo.getUuid());
			this.addressSet.add(itemInfo.getAddress());
		}

		public Set<String> getIpset() {
			return ipset;
		}

		public void setIpset(Set<String> ipset) {
			this.ipset = ipset;
		}

		public Set<String> getUuidSet() {
			return uuidSet;
		}

		public void setUuidSet(Set<String> uuidSet) {
			this.uuidSet = uuidSet;
		}

		public Set<String> getAddressSet() {
			return addressSet;
		}

		public void setAddressSet(Set<String> addressSet) {
			this.addressSet = addressSet;
		}

		public ItemInfo getItemInfo() {
			return itemInfo;
		}

		public void setItemInfo(ItemInfo itemInfo) {
			this.itemInfo = itemInfo;
		}

		public Set<ItemInfo> getSet() {
			return set;
		}

		public void setSet(Set<ItemInfo> set) {
			this.set = set;
		}

		public String getGroupuuid() {
			return groupuuid;
		}

		public void setGroupuuid(String groupuuid) {
			this.groupuuid = groupuuid;
		}

		@Override
		public String toString() {

			// Gives the distinct ip, address and uuid counts, separated by spaces.
			return ipset.size() + " " + addressSet.size() + " " + uuidSet.size();
		}
	}

	public static class ItemInfo {
		private String ip;
		private String uuid;
		private String address;

		public ItemInfo(String ip, String uuid, String address) {
			this.ip = ip;
			this.uuid = uuid;
			this.address = address;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		@Override
		public boolean equals(Object obj) {
			if (null == obj) {
				return false;
			}
			if (!(obj instanceof ItemInfo)) {
				return false;
			}
			if (!uuid.equals(((ItemInfo) obj).getUuid())) {
				return false;
			}
			if (!address.equals(((ItemInfo) obj).getAddress())) {
				return false;
			}
			if (!ip.equals(((ItemInfo) obj).getIp())) {
				return false;
			}

			return true;

		}

		@Override
		public int hashCode() {
			// Consistent with equals, since equal items concatenate to the same string; different
			// items may still collide, for example ip "ab" with uuid "c" and ip "a" with uuid
			// "bc".
			return (ip + uuid + address).hashCode();
		}

		@Override
		public String toString() {
			return ip + "\t" + uuid + "\t" + address;
		}
	}

	public static void main(String[] args) {
		File file = new File("/Users/user/Downloads/metaw.csv");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			// Each line, the first one included, is handled as a data row.
			while ((tempString = reader.readLine()) != null) {
				// Index 1 is uuid, 2 is address and 3 is ip. Trailing empty fields are kept, so
				// "x,u,a," yields four items and the row is skipped below.
				String[] items = tempString.split(",", -1);
				// Rows need at least four fields; a shorter row throws
				// ArrayIndexOutOfBoundsException, which the IOException handler does not catch, so
				// the run ends.
				String ip = items[3];
				String address = items[2];
				String uuid = items[1];

				if (ip.equals("") || address.equals("") || uuid.equals("")) {
					continue;
				}
				Group groupIp = ipMap.get(ip);
				Group groupAddress = addressMap.get(address);
				Group groupUuid = uuidMap.get(uuid);
				// Precedence is ip, then address, then uuid. When these point to different groups,
				// the others are merged into the chosen group.
				Group group = groupIp != null ? groupIp : (groupAddress != null ? groupAddress : groupUuid);
				// Example: for a row with ip i1 mapped to group G1 and address a1 mapped to G2, G1
				// is chosen, G2 is removed from groupMap, and each of G2's rows is re-added to G1
				// with all three of its values remapped to G1.
				for (Group other : new Group[] { groupIp, groupAddress, groupUuid }) {
					if (other != null && other != group) {
						groupMap.remove(other.getGroupuuid());
						for (ItemInfo info : other.getSet()) {
							group.addItemInfo(info);
							ipMap.put(info.getIp(), group);
							addressMap.put(info.getAddress(), group);
							uuidMap.put(info.getUuid(), group);
						}
					}
				}

				ItemInfo itemInfo = new ItemInfo(ip, uuid, address);

				// Reached only when none of the row's three values has been seen before; the new
				// group is keyed by this row's address.
				if (group == null) {
					group = new Group();
					if (itemInfo.getAddress().equals("\"vite_0123456789abcdef0123456789abcdef0123456789abcdef01\"")){
						System.out.println(itemInfo);
					}
					group.setGroupuuid(itemInfo.getAddress());
					groupMap.put(group.getGroupuuid(), group);
				}
				group.addItemInfo(itemInfo);
				// Only unindexed keys are mapped; the keys of merged groups were remapped above.
				if (groupIp == null) {
					ipMap.put(ip, group);
				}

				if (groupAddress == null) {
					addressMap.put(address, group);
				}

				if (groupUuid == null) {
					uuidMap.put(uuid, group);
				}
			}
			reader.close();
		} catch (IOException e) {
			// An IOException stops reading, but the group count is still printed for the rows
			// grouped so far.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		System.out.println(groupMap.size());
	}

}
