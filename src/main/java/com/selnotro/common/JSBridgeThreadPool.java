/*
 * Runs submitted tasks on one static pool of three worker threads, which is created on the first
 * execute call.
 */
package com.selnotro.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JSBridgeThreadPool {

    private static ExecutorService sPool;
    public static void execute(Runnable cmd) {
        if( sPool == null ) {
            sPool = Executors.newFixedThreadPool(3);
        }
        if( sPool != null ) {
            sPool.execute(cmd);
        }
    }

}
