/*
 * Stand-in platform server (see PlatformServer): home, account books, messages, More menu and device requests.
 */
package platform;

class HomeDesk {

	static void register(final PlatformServer server) {
	}
}
