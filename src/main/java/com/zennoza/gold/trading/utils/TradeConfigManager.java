/*
 * Keeps the trading configuration. Each lookup method opens a TradePriceStore, queries one field
 * for a code, closes the store, and falls back to the code itself or a fixed default.
 * saveTradeConfig turns a JSON config into SharedPreferences keys and seeds the store. Seeding
 * runs only when the store is empty, as after a version change clears it; default codes get the
 * first positions and the rest follow. TradeConfigLoader calls saveTradeConfig from a background
 * thread with the raw server response.
 */
package com.zennoza.gold.trading.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.storage.TradePrice;
import com.zennoza.gold.trading.storage.TradePriceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeConfigManager {

    public static TradeConfigManager instance;

    /**
     * Lazily creates the shared instance; the method itself is synchronized, so the inner check
     * also runs under that lock.
     */
    public static synchronized TradeConfigManager getInstance(){
        if(instance == null){
            synchronized (PriceCache.class){
                if(instance == null){
                    instance = new TradeConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The store is opened and closed within the call, so callers never hold an open handle.
     */
    public ArrayList<String> getTradeCodes(Context context){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        ArrayList<String> list = tradePriceStore.getCodesOne() ;
        tradePriceStore.close();
        return list ;
    }

    /**根据口令码获取交易所*/
    public String getExchangeName(Context context, String excode){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String name = tradePriceStore.findExcode(excode);
        tradePriceStore.close();
        // An empty or null lookup result falls back to the excode passed in, so an unknown
        // exchange shows its raw code.
        if(!TextUtils.isEmpty(name))
            return name;
        return excode;
    }
    /**根据口令码找到交易品种*/
    public String getSymbolName(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String name = tradePriceStore.findCode(code);
        tradePriceStore.close();
        if(!TextUtils.isEmpty(name))
            return name;
        return code;
    }
    /**根据口令码找到显示的名字***/
    public String getDisplayName(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String name = tradePriceStore.findName(code);
        tradePriceStore.close();
        if(!TextUtils.isEmpty(name))
            return name;
        return code;
    }
    /**根据口令码找到报价小数点位数*/
    public Double getDecimalStep(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String decimal = tradePriceStore.findDecimal(code);
        tradePriceStore.close();
        // Maps the stored decimal-place count to a price step: "3" gives 0.001, while null or any
        // value outside "0" to "4" keeps 0.01.
        double step = 0.01 ;
        if(decimal != null){
            if("0".equals(decimal)) {
                step = 1 ;
            }else if("1".equals(decimal)){
                step = 0.1 ;
            }else if("2".equals(decimal)){
                step = 0.01 ;
            }else if("3".equals(decimal)){
                step = 0.001 ;
            }else if("4".equals(decimal)){
                step = 0.0001 ;
            }
        }
        return step;
    }


    public DecimalFormat getDecimalFormat(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String decimal = tradePriceStore.findDecimal(code);
        tradePriceStore.close();
        // Uses the same decimal-place mapping as getDecimalStep, but picks a shared NumberFormats
        // pattern; a missing or unknown count uses decimal2.
        DecimalFormat format = NumberFormats.decimal2;
        if(decimal != null){
            if("0".equals(decimal)) {
                format = NumberFormats.integerFormat ;
            }else if("1".equals(decimal)){
                format = NumberFormats.decimal1 ;
            }else if("2".equals(decimal)){
                format = NumberFormats.decimal2 ;
            }else if("3".equals(decimal)){
                format = NumberFormats.decimal3 ;
            }else if("4".equals(decimal)){
                format = NumberFormats.decimal4 ;
            }
        }
        return format;
    }
    /**
     * The minimum lot is 0.01 only for the exact string "0.01"; any other value, such as "0.1", or
     * no value gives 1.
     */
    public double getMinTradeUnit(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String minUnit= tradePriceStore.findUnit(code);
        tradePriceStore.close();
        if(!TextUtils.isEmpty(minUnit)){
            if("0.01".equals(minUnit)){
                return 0.01 ;
            }
        }
        return 1 ;
    }

    /**
     * Parses the code's stored unitMax as a double; e.g. "50" gives 50.0, while an empty, missing
     * or unparsable value such as "abc" gives 1.
     */
    public double getStoredDouble(Context context, String code){
        TradePriceStore tradePriceStore = new TradePriceStore(context);
        String unitMax = tradePriceStore.findUnitMax(code);
        tradePriceStore.close();
        double defaultValue = 1 ;
        if(!TextUtils.isEmpty(unitMax)){
            try{
                defaultValue = Double.parseDouble(unitMax);
            }catch(NumberFormatException e){}
        }
        return defaultValue;
    }


    /**
     * 保存交易配置信息
     */
    public void saveTradeConfig(Context context, String tradeConfig) {
        // Keys go to the "ttrade_config" preferences in private mode (0); the editor is committed
        // only after every exchange entry and the trade_wh fields are read.
        SharedPreferences sp = context.getSharedPreferences(
                "ttrade_config", 0);
        SharedPreferences.Editor editor = sp.edit();
        // These comma- and pipe-joined code lists are built only while the store is seeded;
        // otherwise they stay empty, which skips the final save.
        String selectedPriceCodes = "";
        String selectedPriceTcodes = "";
        final TradePriceStore tradePriceStore = new TradePriceStore(context);
        try {
            JSONObject json = new JSONObject(tradeConfig);
            String tmpString = TradeUtil.getJsonString(json, "trade_config");
            JSONArray jsonarr = new JSONArray(tmpString);
            // Each exchange in trade_config stores its excode, name and server IP under keys
            // embedding the excode, and each listed code under keys embedding both excode and
            // code.
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject exchange = (JSONObject) jsonarr.get(i);

                String excode = TradeUtil.getJsonString(exchange, "excode");
                editor.putString("tradeSPtrade_config"
                        + excode + "excode", excode);
                editor.putString("tradeSPtrade_config"
                        + excode + "name",
                        TradeUtil.getJsonString(exchange, "name"));
                editor.putString("tradeSPtrade_config"
                        + excode + "trade_server_ip",
                        TradeUtil.getJsonString(exchange, "trade_server_ip"));

                String tradeCode = TradeUtil.getJsonString(exchange, "trade_code");
                JSONArray jsArray = new JSONArray(tradeCode);
                for (int j = 0; j < jsArray.length(); j++) {
                    JSONObject jsonObject = (JSONObject) jsArray.get(j);
                    String code = TradeUtil.getJsonString(jsonObject, "code");
                    editor.putString("tradeSPtrade_config" + excode + "list" + code + "code", excode);
                    editor.putString("tradeSPtrade_config" + excode + "list" + code + "name", TradeUtil.getJsonString(jsonObject, "name"));
                }
            }
            JSONObject json2 = new JSONObject(TradeUtil.getJsonString(json, "trade_wh"));
            String whName = TradeUtil.getJsonString(json2, "name");
            editor.putString("tradeSPtrade_whname", whName);
            editor.putString("tradeSPtrade_whtrade_server_ip", TradeUtil.getJsonString(json2, "trade_server_ip"));
            // Flattens the JSON array text into a pipe list by plain replacement: for ["X","Y"]
            // the three steps give X","Y"], then X|Y"], then X|Y.
            String trade_default = TradeUtil.getJsonString(json2, "trade_default").replace("[\"", "").replace("\",\"", "|").replace("\"]", "");
            editor.putString("tradeSPtrade_whtrade_default", trade_default);
            String trade_all = TradeUtil.getJsonString(json2, "trade_all").replace("[\"", "").replace("\",\"", "|").replace("\"]", "");
            editor.putString("tradeSPtrade_whtrade_all", trade_all);
            String newVersion = TradeUtil.getJsonString(json, "version");
            String oldVersion = sp.getString("tradeSPversion", "");
            // On a first run no version is stored, so the default "" differs from any non-empty
            // version; clearing the store then drops its count to zero, which triggers reseeding
            // below.
            if (!oldVersion.equals(newVersion)) {
                tradePriceStore.clearAll();
                editor.putString("tradeSPversion", newVersion);
            }
            editor.commit();
            String[] tCodesDefault = trade_default.split("\\|");
            String[] tCodesall = trade_all.split("\\|");

            JSONObject json3 = new JSONObject(TradeUtil.getJsonString(json2, "trade_code"));
            // Seeding happens only on an empty store; otherwise the existing order and flags are
            // kept.
            if (tradePriceStore.getCount() <= 0) {
                int cdi = 0;
                // Non-default codes take positions right after the defaults; e.g. defaults A|B
                // with all codes C|A|B give C position 2 and flag "2", A position 0 and B position
                // 1, both with flag "1".
                int number = tCodesDefault.length;
                for (int j = 0; j < tCodesall.length; j++) {
                    String tCode = tCodesall[j];
                    if (!TextUtils.isEmpty(tCode)) {
                        JSONObject marketJson = new JSONObject(
                                TradeUtil.getJsonString(json3, tCode));

                        String excode = TradeUtil.getJsonString(marketJson, "excode");
                        String code = TradeUtil.getJsonString(marketJson, "code");
                        String name = TradeUtil.getJsonString(marketJson, "name");
                        String decimal = TradeUtil.getJsonString(marketJson, "decimal");
                        String min = TradeUtil.getJsonString(marketJson, "min");
                        String max = TradeUtil.getJsonString(marketJson, "max");

                        // Each seeded code appends ",excode|code" and "|code"; the leading
                        // separators are stripped before saving below.
                        selectedPriceCodes += "," + excode + "|" + code;
                        selectedPriceTcodes += "|" + code;

                        TradePrice price = new TradePrice();
                        price.setTcode(tCode);
                        price.setCode(code);
                        price.setName(name);
                        price.setExcode(excode);
                        price.setExname(whName);
                        price.setDecimal(decimal);
                        price.setUnitMax(max);
                        price.setUnit(min);

                        if (Arrays.asList(tCodesDefault).contains(tCode)) {
                            price.setFlag("1");
                            price.setPosition(cdi);

                            tradePriceStore.insertPriceAt(price, cdi);

                            cdi++;
                        } else {
                            price.setFlag("2");
                            price.setPosition(number);

                            tradePriceStore.insertPriceAt(price, number);

                            number++;
                        }
                    }
                }
                // Rebuilds the order so defaults follow trade_default rather than trade_all: each
                // default code takes its index as its position, and getListOne items whose tcode
                // is not among the defaults are left out of the rebuilt list.
                List<TradePrice> listall = new ArrayList<TradePrice>();
                List<TradePrice> listOne = tradePriceStore.getListOne() ;
                for (int i = 0; i < tCodesDefault.length; i++) {
                    for (int j = 0; j < listOne.size(); j++) {
                        if (tCodesDefault[i].equals(listOne.get(j).getTcode())) {
                            listOne.get(j).setPosition(i);
                            listall.add(listOne.get(j));
                            break;
                        }
                    }
                }
                // Items from getListTwo are appended in their returned order, with positions
                // counting up from the number of defaults.
                List<TradePrice> listTwo = tradePriceStore.getListTwo() ;
                int lent = tCodesDefault.length;
                for (int i = 0; i < listTwo.size(); i++) {
                    listTwo.get(i).setPosition(lent);
                    listall.add(listTwo.get(i));
                    lent++;
                }

                // The rebuilt list replaces the store contents in a single call.
                tradePriceStore.replaceAll(listall);
            }
        } catch (Exception e) {

        }
        // Runs whether or not an exception occurred, since the catch ignores it; an exception
        // part-way leaves uncommitted preference edits unsaved.
        tradePriceStore.close();
        if (!TextUtils.isEmpty(selectedPriceCodes)
                && !TextUtils.isEmpty(selectedPriceTcodes)) {
            // For two seeded codes, the lists ",E|c1,E|c2" and "|c1|c2" are saved as "E|c1,E|c2"
            // and "c1|c2".
            TradeUtil.setLastPriceWhSelected(context,
                    selectedPriceCodes.replaceFirst(",", ""));
            TradeUtil.setLastPriceWhSelectedUdp(context,
                    selectedPriceTcodes.replaceFirst("\\|", ""));
        }
    }

}
