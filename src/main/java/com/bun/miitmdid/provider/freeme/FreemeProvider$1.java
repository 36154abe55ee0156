/*
 * Callback for a connection attempt. When the connection succeeds and the supplier's XI() check
 * passes, it marks the provider with a true flag and reads the OAID, VAID and AAID from the
 * supplier's bound service. It stores the three values on the provider, then calls
 * returnCallResult. After any successful connection it unbinds the service if one is still held.
 */
package com.bun.miitmdid.provider.freeme;

import XI.XI.K0.K0;
import XI.XI.K0.kM;
import XI.XI.K0.xo;
import XI.XI.XI.XI_2;

import android.os.RemoteException;

public class FreemeProvider$1 implements xo {
    public final FreemeProvider provider;
    public final kM idSupplier;

    public FreemeProvider$1(FreemeProvider provider, kM idSupplier) {
        this.provider = provider;
        this.idSupplier = idSupplier;
    }

    @Override
    public void connectSuccess(boolean result) {
        // A failed connection returns here, so the unbind step at the end is skipped as well.
        if (!result) {
            return;
        }

        // When XI() is false, the id reads and returnCallResult are skipped, but control still
        // falls through to the unbind.
        if (((K0) idSupplier).XI()) {
            FreemeProvider.access$002(provider, true);

            String oaid = null;
            XI_2 service = ((K0) idSupplier).K0;
            // Each lookup re-reads the service field; a RemoteException leaves only that id null.
            if (service != null) {
                try {
                    oaid = service.getOAID();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // The returned value is discarded; only the later call keeps the package name
            // used for the AAID lookup.
            FreemeProvider.access$100(provider);
            String vaid = null;
            service = ((K0) idSupplier).K0;
            if (service != null) {
                try {
                    vaid = service.getVAID();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            String packageName = FreemeProvider.access$100(provider);
            String aaid = null;
            service = ((K0) idSupplier).K0;
            if (service != null) {
                try {
                    new StringBuilder().append("getAAID idsSupplier:").append(service).toString();
                    new StringBuilder().append("getAAID pkgname:").append(packageName).toString();
                    aaid = service.getAAID(packageName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // A null id is stored as "", so a failed getVAID, for example, leaves the provider
            // with an empty VAID.
            FreemeProvider.access$202(provider, oaid != null ? oaid : "");
            FreemeProvider.access$302(provider, vaid != null ? vaid : "");
            FreemeProvider.access$402(provider, aaid != null ? aaid : "");

            provider.returnCallResult();
        }

        // Release the binding to the identifier service
        K0 supplier = (K0) idSupplier;
        if (supplier.K0 != null) {
            supplier.XI_5.unbindService(supplier.xo);
        }
    }
}
