/*
 * Callbacks for city selection: load started, then the cities result, a message or a notice, then
 * load finished, each tagged with aId.
 */
package com.velvetec.main.mvp.home.view;

import com.velvetec.main.mvp.home.bean.SelectCityEntity;

/*城市选择View*/
public interface SelectCityView {

    void onCityLoadStarted(int aId);


    void showCities(int aId, SelectCityEntity aDetail);
    

    void showCityMessage(int aId, String aMsg);


    void showCityNotice(int aId, String aTitle, String aContent);

    void onCityLoadFinished(int aId);

}
