package server;

/**
 * Stands in for the app's backend: one area of it (accounts, goods, shows, orders...). Each
 * non-abstract class of package server that implements this is created at start with its no-argument
 * constructor and registers its paths on the server; see the comment at the top of Server.
 */
public interface Area {
    void register(Server s);
}
