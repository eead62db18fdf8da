/*
 * Stand-in platform server (see PlatformServer): sales query, upgrade, sales records, settlement and task-centre requests.
 */
package platform;

class SalesDesk {

	static void register(final PlatformServer server) {
	}
}
