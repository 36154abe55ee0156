/*
 * Reads the Google advertising ID through Play services and stores it in
 * HkDetailInfo.GOOGLE_ADS_ID, which RequestParams later sends as gaid. HkApplication runs it on a
 * thread of its own because getAdvertisingIdInfo blocks and must not run on the main thread.
 */
package com.daltara.lib.app;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

class AdIdLoader implements Runnable
{
    final HkApplication application;

    AdIdLoader(HkApplication application)
    {
        this.application = application;
    }

    @Override
    public void run()
    {
        try
        {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application.getApplicationContext());
            // A missing info object or ID leaves GOOGLE_ADS_ID unchanged, so requests keep the
            // value it already held.
            if ((adInfo != null) && (adInfo.getId() != null))
            {
                HkDetailInfo.GOOGLE_ADS_ID = adInfo.getId();

                Logger.d("=================get Google ads id ===" + HkDetailInfo.GOOGLE_ADS_ID);
            }
        }
        catch (IOException e)
        {
            // Each of the three failures only prints the trace and leaves the stored ID unchanged.
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        }
    }
}
