package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;
import java.util.HashMap;

public interface GPNetworkLocalIF {
    //-----------------------------------------------------------------------
    //　共通関連処理
    //-----------------------------------------------------------------------

    public String case11000(HashMap<String, String> _mapParam);

    public String case12000(HashMap<String, String> _mapParam);

    public String case12001(HashMap<String, String> _mapParam);

    public String case12002(HashMap<String, String> _mapParam);

    public String case12003(HashMap<String, String> _mapParam);

    public String case13000(HashMap<String, String> _mapParam);

    public String case13001(HashMap<String, String> _mapParam);

    /**
     * Unlike the other methods, the two item-list methods take no parameter map.
     */
    public ArrayList<GPNetworkLocal.GPItemLocal> case13100ForItemList();

    public ArrayList<GPNetworkLocal.GPItemLocal> case13101ForItemList();


    public String case13200(HashMap<String, String> _mapParam);

    public String case13201(HashMap<String, String> _mapParam);

    public String case13202(HashMap<String, String> _mapParam);

    public String case15000(HashMap<String, String> _mapParam);

    public String case15001(HashMap<String, String> _mapParam);

    public String case15002(HashMap<String, String> _mapParam);

    public String case15004(HashMap<String, String> _mapParam);

    public String case15005(HashMap<String, String> _mapParam);

    public String case16000(HashMap<String, String> _mapParam);

}
