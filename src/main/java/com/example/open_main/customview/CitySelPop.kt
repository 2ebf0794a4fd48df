/*
 * A popup with three linked wheels lets the user pick a province, a city and, unless two-level
 * mode is set, a district, and hands the picks and their codes to a listener when confirm is
 * tapped. The Builder gathers options, and the constructor copies them, inflates the layout, loads
 * the area tree into name-keyed maps through initProvinceDatas and wires the wheel and button
 * listeners. The tree comes either from the province_data.xml asset or from a supplied
 * AreaListBean list, and on the list path each city key carries the province name in front.
 * setUpData must then be called to fill the wheels: it runs updateCities, which runs updateAreas,
 * and onChanged repeats that cascade whenever a wheel moves. The mCurrent* fields are the
 * selection state that these methods write and the confirm handler reads.
 */
package com.example.open_main.customview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.common.R
import com.example.common.bean.AreaListBean
import com.example.common.util.DialogUtils
import com.example.common.view.audiodialog.BasePopupWindow
import com.lljjcoder.citypickerview.model.DistrictModel
import com.lljjcoder.citypickerview.utils.XmlParserHandler
import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

import javax.xml.parsers.SAXParserFactory

/**
 * Keeps the selection in the mCurrent* fields and rebuilds the lower wheels' adapters from the
 * maps whenever a higher wheel moves, so the city and district lists always belong to the province
 * and city shown.
 */
open class CitySelPop : BasePopupWindow, OnWheelChangedListener {
    /**
     * Does nothing beyond the base constructor, so only the Builder constructor below gives a
     * popup with views and data.
     */
    constructor(context: Context?) : super(context) {
    }

    /**
     * Copies every Builder option first, because initProvinceDatas reads datalist and the wheel
     * setup reads showProvinceAndCity. It then inflates the view, loads the data, registers
     * listeners and sets the content view, but leaves the wheels without adapters until setUpData
     * runs.
     */
    constructor(context: Context?, builder: Builder) : this(context) {
        this.width = builder.width
        this.textColor = builder.textColor
        this.textSize = builder.textSize
        this.visibleItems = builder.visibleItems
        this.isProvinceCyclic = builder.isProvinceCyclic
        this.isDistrictCyclic = builder.isDistrictCyclic
        this.isCityCyclic = builder.isCityCyclic
        this.padding = builder.padding
        this.mTitle = builder.mTitle
        this.datalist = builder.datalist
        this.titleBackgroundColorStr = builder.titleBackgroundColorStr
        this.confirmTextColorStr = builder.confirmTextColorStr
        this.cancelTextColorStr = builder.cancelTextColorStr
        this.defaultDistrict = builder.defaultDistrict
        this.defaultCityName = builder.defaultCityName
        this.defaultProvinceName = builder.defaultProvinceName
        this.showProvinceAndCity = builder.showProvinceAndCity
        DialogUtils.setStyle(R.style.date_picker_dialog)
        // Inflated with a null parent; the view is attached only through setContentView at the end
        // of this constructor.
        this.cityDialog = LayoutInflater.from(context).inflate(R.layout.pop_exerselpop, null)
        if (this.cityDialog != null) {
            val parseColor = Color.parseColor("#B3FFFFFF")
            this.mViewProvince = this.cityDialog!!.findViewById<View>(R.id.select_data) as WheelView
            this.mViewProvince!!.setShadowColor(parseColor, parseColor, parseColor)
            this.mViewCity = this.cityDialog!!.findViewById<View>(R.id.id_city) as WheelView
            this.mViewCity!!.setShadowColor(parseColor, parseColor, parseColor)
            this.mViewCity!!.setVisibility(View.VISIBLE)
            this.mViewDistrict = this.cityDialog!!.findViewById<View>(R.id.id_district) as WheelView
            this.mViewDistrict!!.setShadowColor(parseColor, parseColor, parseColor)
            this.mRelativeTitleBg = this.cityDialog!!.findViewById<View>(R.id.rl_title) as RelativeLayout
            this.mTvOK = this.cityDialog!!.findViewById<View>(R.id.ok_btn) as TextView
            this.mTvCancel = this.cityDialog!!.findViewById<View>(R.id.cancel_btn) as TextView
        }
        if (TextUtils.isEmpty(this.titleBackgroundColorStr)) {
        }
        if (TextUtils.isEmpty(this.mTitle)) {
        }
        if (TextUtils.isEmpty(this.confirmTextColorStr)) {
        }
        if (TextUtils.isEmpty(this.cancelTextColorStr)) {
        }
        // Two-level mode hides the district wheel, yet the district maps are still filled and kept
        // current, and confirm then sends an empty district. The Builder defaults this flag to
        // false, so three wheels show unless onlyShowProvinceAndCity(true) was called.
        if (this.showProvinceAndCity) {
            this.mViewDistrict!!.setVisibility(View.GONE)
        } else {
            this.mViewDistrict!!.setVisibility(View.VISIBLE)
        }
        // Must come before the listeners and before setUpData, since it fills mProvinceDatas and
        // the three lookup maps and makes the first province, city and district the starting
        // selection.
        initProvinceDatas(context!!)
        // All three wheels share this object as their listener; onChanged tells them apart by
        // reference.
        this.mViewProvince!!.addChangingListener(this)
        this.mViewCity!!.addChangingListener(this)
        this.mViewDistrict!!.addChangingListener(this)
        // Cancel only dismisses: the listener is not called and the mCurrent* state is left as it
        // was.
        this@CitySelPop.mTvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@CitySelPop.dismiss()
            }
        })
        // Confirm passes the state that onChanged and the update methods kept current to the
        // listener, then dismisses. The listener is dereferenced with !!, so
        // setOnCityItemClickListener has to be called before confirm is tapped.
        this@CitySelPop.mTvOK!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Four values go out here: province, city key, an empty district and the current
                // district's zip code. mCurrentCityName is the map key, so on the data-list path
                // it holds the province name followed by the city name.
                if (this@CitySelPop.showProvinceAndCity) {
                    this@CitySelPop.listener!!.onSelected(
                        this@CitySelPop.mCurrentProviceName,
                        this@CitySelPop.mCurrentCityName,
                        "",
                        this@CitySelPop.mCurrentZipCode
                    )
                } else {
                    // Destructuring is positional. These names bind by the component order of the
                    // bean classes, not by property name, so reordering fields in AreaListBean
                    // would bind other values here. On the XML path there is no data list, and
                    // the codes stay as the wheels set them.
                    for ((city, id, name) in this@CitySelPop.datalist.orEmpty()) {
                        // Walks the whole tree and matches by name at each level; the three codes
                        // are overwritten only when province, city and district all match.
                        if (name == this@CitySelPop.mCurrentProviceName) {
                            for ((cityName, areaList, cityId) in city) {
                                // Turns the city key back into a bare city name by removing the
                                // province name. Example: province A with city B has the key AB,
                                // and removing A leaves B to compare with cityName.
                                if (cityName == this@CitySelPop.mCurrentCityName!!.replace(
                                        this@CitySelPop.mCurrentProviceName!!,
                                        ""
                                    )
                                ) {
                                    for ((areaId, areaName) in areaList) {
                                        if (areaName == this@CitySelPop.mCurrentDistrictName) {
                                            // Each level gives one code: the district's areaId
                                            // becomes the zip code, the city's cityId the area
                                            // code and the province's id the province code.
                                            this@CitySelPop.mCurrentZipCode = "" + areaId
                                            this@CitySelPop.mCurrentAreaCode = "" + cityId
                                            this@CitySelPop.mCurrentProvinceCode = "" + id
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Six values in fixed order: province, city key, district, zip code, area code
                    // and province code.
                    this@CitySelPop.listener!!.onSelected(
                        this@CitySelPop.mCurrentProviceName,
                        this@CitySelPop.mCurrentCityName,
                        this@CitySelPop.mCurrentDistrictName,
                        this@CitySelPop.mCurrentZipCode,
                        this@CitySelPop.mCurrentAreaCode,
                        this@CitySelPop.mCurrentProvinceCode
                    )
                }
                this@CitySelPop.dismiss()
            }
        })
        setContentView(this.cityDialog)
    }

    /**
     * Picks arrive as a vararg in the order the confirm handler passes them, four in two-level
     * mode and six in three-level mode, so a receiver must read them by position.
     */
    interface OnCityItemClickListener {
        fun onSelected(vararg citySelected: String?)
    }

    private var listener: OnCityItemClickListener? = null

    /**
     * Stores the single receiver of the confirm result; a later call replaces the earlier one.
     */
    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    /**
     * Province names in tree order, indexed by the province wheel's current item. Being lateinit,
     * it can be read only after initProvinceDatas has assigned it.
     */
    protected lateinit var mProvinceDatas: MutableList<String>
    /**
     * The province under the province wheel, also used as the key into mCitisDatasMap.
     */
    protected var mCurrentProviceName: String? = null
    /**
     * Holds the city key rather than the shown label; on the data-list path that is province name
     * plus city name, and it keys mDistrictDatasMap.
     */
    protected var mCurrentCityName: String? = null
    /**
     * Province name mapped to its city keys in wheel order; lookups go only by key.
     */
    protected var mCitisDatasMap: MutableMap<String, Array<String>> = LinkedHashMap()

    var popwindow: PopupWindow? = null
    private var popview: View? = null
    /**
     * City key mapped to the district names shown on the district wheel, in wheel order.
     */
    protected var mDistrictDatasMap: MutableMap<String, Array<String>> = LinkedHashMap()
    /**
     * City key followed by district name, mapped to that district's code: the zipcode on the XML
     * path, the areaId as text on the list path.
     */
    protected var mZipcodeDatasMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * The district name and three codes sent on confirm; the province and area codes change only
     * when the confirm handler finds a match in datalist.
     */
    protected var mCurrentDistrictName: String = ""
    protected var mCurrentZipCode: String = ""
    protected var mCurrentProvinceCode: String = ""
    protected var mCurrentAreaCode: String = ""
    /**
     * When null, initProvinceDatas reads the asset file. When set, its first province, first city
     * and first area are read without a size check, so it needs at least one of each.
     */
    private var datalist: List<AreaListBean.Data>? = null

    /**
     * Fills the same three maps from either source so the wheel code works alike for both; only
     * the shape of the city key differs.
     */
    protected open fun initProvinceDatas(context: Context) {
        if (this.datalist == null) {
            val assetManager = context.assets
            try {
                // Any failure in opening or parsing this asset lands in the catch below.
                val inputStream = assetManager.open("province_data.xml")
                val parserFactory = SAXParserFactory.newInstance()
                val newSAXParser = parserFactory.newSAXParser()
                val handler = XmlParserHandler()
                newSAXParser.parse(inputStream, handler)
                inputStream.close()
                val dataList = handler.dataList
                // The first province, city and district become the starting selection, so the
                // confirm handler has values even if no wheel moves.
                if (dataList != null && dataList.size > 0) {
                    this.mCurrentProviceName = dataList[0].name
                    val cityList = dataList[0].cityList
                    if (cityList != null && cityList.size > 0) {
                        this.mCurrentCityName = cityList[0].name
                        val districtList = cityList[0].districtList
                        this.mCurrentDistrictName = districtList[0].name
                        this.mCurrentZipCode = districtList[0].zipcode
                    }
                }
                this.mProvinceDatas = ArrayList()
                for (i in dataList.indices) {
                    this.mProvinceDatas.add(i, dataList[i].name)
                    val citySet = dataList[i].cityList
                    // On this path a city's key is its plain name, with no province prefix.
                    val cityNames = arrayOfNulls<String>(citySet.size)
                    for (j in citySet.indices) {
                        cityNames[j] = citySet[j].name
                        val districts = citySet[j].districtList
                        val districtNameArray: Array<String?> = arrayOfNulls(districts.size)
                        val districtArray: Array<DistrictModel?> = arrayOfNulls(districts.size)
                        for (k in districtArray.indices) {
                            val districtModel = DistrictModel(
                                districts[k].name,
                                districts[k].zipcode
                            )
                            // This map is keyed by city name and district name, so two cities
                            // that share a district name keep their own codes.
                            this.mZipcodeDatasMap.put(citySet[j].name + districts[k].name, districts[k].zipcode)
                            districtArray[k] = districtModel
                            districtNameArray[k] = districtModel.name
                        }
                        cityNames[j]?.let {
                            this.mDistrictDatasMap.put(it, districtNameArray as Array<String>)
                        }
                    }
                    // Each province maps to its city keys in the order the cities appear in the
                    // file.
                    this.mCitisDatasMap.put(dataList[i].name, cityNames as Array<String>)
                }

            } catch (throwable: Throwable) {

                // Failures are printed and not rethrown, so construction goes on with whatever the
                // maps held before the error.
                try {
                    (throwable as java.lang.Throwable).printStackTrace()
                } catch (th: Throwable) {
                    throw th
                }
            }

        } else {
            // As on the XML path, the first entries become the starting selection.
            this.mCurrentProviceName = this.datalist!![0].name!!
            var cities = this.datalist!![0].city!!
            if (cities != null && cities.size > 0) {
                this.mCurrentCityName = cities[0]!!.cityName!!
                val districtList = cities[0]!!.areaList
                this.mCurrentDistrictName = districtList!![0]!!.areaName!!
                this.mCurrentZipCode = "" + districtList[0]!!.areaId
            }
            this.mProvinceDatas = ArrayList()
            for (i in this.datalist!!.indices) {
                this.mProvinceDatas.add(i, this.datalist!![i]!!.name!!)
                cities = this.datalist!![i]!!.city
                val cityKeys = arrayOfNulls<String>(cities!!.size)
                for (j in cities.indices) {
                    // Prefixing the province name keeps equal city names in different provinces
                    // apart; updateCities strips the prefix for display, and the confirm handler
                    // strips it again to match cityName.
                    cityKeys[j] =
                        this.mProvinceDatas!![i] + cities[j]!!.cityName
                    val districtList = cities[j]!!.areaList
                    val districtModelsName: Array<String?> = arrayOfNulls(districtList!!.size)
                    val districtModels: Array<DistrictModel?> = arrayOfNulls(districtList!!.size)
                    for (k in districtModels.indices) {
                        val districtModel = DistrictModel(
                            districtList[k]!!.areaName!!,
                            "" + districtList[k]!!.areaId
                        )
                        // As on the XML path the key is the city key followed by the district
                        // name.
                        this.mZipcodeDatasMap.put(
                            cityKeys[j] + districtList[k]!!.areaName!!,
                            "" + districtList[k]!!.areaId
                        )
                        districtModels[k] = districtModel
                        districtModelsName[k] = districtModel.name
                    }
                    // Districts are keyed by the prefixed city key, matching the keys stored in
                    // mCitisDatasMap.
                    this.mDistrictDatasMap.put(cityKeys[j]!!, districtModelsName as Array<String>)
                }
                this.mCitisDatasMap.put(this.datalist!![i]!!.name!!, cityKeys as Array<String>)
            }
        }
    }

    /**
     * Rebuilds the district wheel for the city under the city wheel and recomputes the district
     * name and its code; runs after the city list changes and when the city wheel moves.
     */
    private fun updateAreas() {
        val pCurrent = mViewCity!!.currentItem
        // Reads the stored city keys, not the stripped labels on the wheel, so mCurrentCityName
        // ends up as a map key.
        val curList = ( mCitisDatasMap.get( mCurrentProviceName)!!)
        var districtlist: Array<String>? = null
        if (curList.isNotEmpty()){
            mCurrentCityName = curList[pCurrent]
            districtlist = mDistrictDatasMap.get(mCurrentCityName!!)
        }
        // A city without districts gets a single blank entry so the wheel still receives an
        // adapter.
        if (districtlist == null) {
            districtlist = arrayOf("")
        }
        var pos = -1
        // The default district is matched by substring on every refresh, not only the first, so
        // whenever the new city has a district containing defaultDistrict the wheel jumps to it
        // instead of the first entry.
        if (!TextUtils.isEmpty(defaultDistrict) && districtlist.isNotEmpty()) {
            for (i in districtlist.indices) {
                if (districtlist[i].contains(defaultDistrict)) {
                    pos = i
                    break
                }
            }
        }
        val adapter = ArrayWheelAdapter<String>(context, districtlist)
        adapter.textColor = textColor
        adapter.textSize = textSize
        mViewDistrict!!.viewAdapter = adapter
        if (-1 != pos) {
            mViewDistrict!!.setCurrentItem(pos)
            mCurrentDistrictName = districtlist[pos]
        } else {
            mViewDistrict!!.setCurrentItem(0)
            // Without a match, the first district of the current city key is taken.
            mCurrentDistrictName = mDistrictDatasMap[mCurrentCityName]!![0]
        }
        adapter.setPadding(padding)
        // The code is looked up by city key and district name, so mZipcodeDatasMap must use the
        // same names that fill mCitisDatasMap and mDistrictDatasMap.
        mCurrentZipCode =
            mZipcodeDatasMap[mCurrentCityName + mCurrentDistrictName]!!
    }

    /**
     * Fills the province wheel, applies the visible item count and cyclic flag to each wheel, then
     * cascades into the city and district wheels. The constructor does not call it, so it must run
     * after build and relies on mProvinceDatas from initProvinceDatas.
     */
    fun setUpData() {
        var pos = -1
        // The default province is found by substring; without a match the province wheel keeps its
        // current item.
        if (!TextUtils.isEmpty(defaultProvinceName)) {
            if (mProvinceDatas!!.size > 0) {
                for (i in mProvinceDatas!!.indices) {
                    if (mProvinceDatas!![i].contains(defaultProvinceName)) {
                        pos = i
                        break
                    }
                }
            }
        }

        val adapter = ArrayWheelAdapter<String>(context, mProvinceDatas!!.toTypedArray())
        mViewProvince!!.viewAdapter = adapter
        if (-1 != pos) {
            mViewProvince!!.currentItem = pos
        }
        mViewProvince!!.visibleItems = visibleItems
        mViewCity!!.visibleItems = visibleItems
        mViewDistrict!!.visibleItems = visibleItems
        mViewProvince!!.isCyclic = isProvinceCyclic
        mViewCity!!.isCyclic = isCityCyclic
        mViewDistrict!!.isCyclic = isDistrictCyclic
        adapter.setPadding(padding)
        adapter.textColor = textColor
        adapter.textSize = textSize
        // updateCities already ends with updateAreas; this second run reads the same city wheel
        // index and yields the same district state.
        updateCities()
        updateAreas()
    }

    private var cityDialog: View? = null

    /**
     * 弹出底部对话框默认的字体颜色值
     */
    val DEFAULT_TEXT_COLOR = -10987432

    /**
     * 弹出底部对话框默认的字体大小值
     */
    val DEFAULT_TEXT_SIZE = 18
    /**
     * 滑轮字体大小
     */
    private var textSize = DEFAULT_TEXT_SIZE
    /**
     * 滑轮字体颜色
     */
    private var textColor = DEFAULT_TEXT_COLOR
    /**
     * 默认可见条目数
     */
    private val DEF_VISIBLE_ITEMS = 5
    private var visibleItems = DEF_VISIBLE_ITEMS // 显示的条目数
    private var isProvinceCyclic: Boolean = true //省 是否循环滚动
    private var isCityCyclic: Boolean = true//市 是否循环滚动
    private var isDistrictCyclic: Boolean = true//区 是否循环滚动
    /**
     * Passed to setPadding on each wheel adapter.
     */
    private var padding: Int = 5
    /**
     * 取消文字显示颜色
     */
    private var cancelTextColorStr = "#000000"
    /**
     * 确定文字显示颜色
     */
    private var confirmTextColorStr = "#0000FF"

    private var titleBackgroundColorStr = "#E9E9E9"//标题栏背景色

    /**
     * 默认显示的 省份名字
     */
    private var defaultProvinceName = "江苏"

    /**
     * 默认显示的 城市名字
     */
    private var defaultCityName = "常州"
    /**
     * Matched by substring against district names in updateAreas, as the province and city
     * defaults are in setUpData and updateCities.
     */
    private var defaultDistrict = "新北区"

    private var showProvinceAndCity = true/** 是否只显示省市两级，false：显示省市区三级**/
    private var mTitle = "选择地区"
    /**
     * Rebuilds the city wheel for the province under the province wheel, then the districts; runs
     * from setUpData and whenever the province wheel moves.
     */
    private fun updateCities() {
        val pCurrent = mViewProvince!!.currentItem
        mCurrentProviceName = mProvinceDatas[pCurrent]
        var curList = mCitisDatasMap[mCurrentProviceName!!]
        if (curList == null || curList.isEmpty()) {
            curList = arrayOf("")
        }
        val arrayList = ArrayList<String>()
        for (longCity in curList) {
            var longCity = longCity
            // replace removes every occurrence of the province name, so a key that repeats it
            // collapses. Example: province A with city A市 has key AA市, which becomes just 市, and
            // the check below turns it back into A市.
            longCity = longCity.replace(mCurrentProviceName!!, "")
            if (longCity == "市") {//去掉省名后只剩"市"时，补回省名
                longCity = mCurrentProviceName + "市"
            }
            arrayList.add(longCity)
        }
        val arrayName = arrayList.toTypedArray()
        var pos = -1
        // The default city is matched by substring on the stripped labels; without a match the
        // city wheel goes back to its first entry.
        if (!TextUtils.isEmpty(defaultCityName)  && arrayName.isNotEmpty()) {
            for (i in arrayName.indices) {
                if (arrayName[i].contains(defaultCityName)) {
                    pos = i
                    break
                }
            }
        }
        val adapter = ArrayWheelAdapter<String>(context, arrayName)
        adapter.textColor = textColor
        adapter.textSize = textSize
        mViewCity!!.viewAdapter = adapter

        if (-1 != pos) {
            mViewCity!!.currentItem = pos
        } else {
            mViewCity!!.currentItem = 0
        }
        adapter.setPadding(padding)
        // Must follow setting the city wheel's current item, since updateAreas reads that index to
        // choose the city key.
        updateAreas()
    }

    /**
     * Routes each change down the hierarchy: a province change rebuilds cities and districts, a
     * city change rebuilds districts, and a district change only updates the name and code.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        if (wheel == mViewProvince) {
            updateCities()
        } else if (wheel == mViewCity) {
            updateAreas()
        } else if (wheel == mViewDistrict) {
            // newValue indexes the district names of the current city key, the same array the
            // district adapter was built from.
            mCurrentDistrictName = mDistrictDatasMap[mCurrentCityName]!![newValue]
            mCurrentZipCode = mZipcodeDatasMap[mCurrentCityName + mCurrentDistrictName]!!

        }
    }

    fun setType(type: Int) {
    }

    private var mViewProvince: WheelView? = null
    private var mViewCity: WheelView? = null
    private var mViewDistrict: WheelView? = null
    private var mRelativeTitleBg: RelativeLayout? = null
    private var mTvOK: TextView? = null
    private var mTvCancel: TextView? = null

    /**
     * Gathers options for the popup; build hands the Builder to the constructor, which copies each
     * field once, so later Builder changes do not reach a built popup.
     */
    class Builder
    /**
     * 设置城市Item项所在的Activity
     *
     * @param mContext
     */(internal val mContext: Context) {
        // Null makes initProvinceDatas read the province_data.xml asset; a list replaces it and
        // lets confirm look up area and province codes.
        internal var datalist: List<AreaListBean.Data>? = null
        internal var showProvinceAndCity = false

        /**
         * 用于设置总布局的显示宽度
         */
        internal var width = 0


        /**
         * 滑轮字体大小
         */
        internal var textSize = DEFAULT_TEXT_SIZE
        /**
         * 滑轮字体颜色
         */
        internal var textColor = DEFAULT_TEXT_COLOR
        internal var visibleItems = DEF_VISIBLE_ITEMS // 显示的条目数
        internal var isProvinceCyclic: Boolean = true //省 是否循环滚动
        internal var isCityCyclic: Boolean = true//市 是否循环滚动
        internal var isDistrictCyclic: Boolean = true//区 是否循环滚动
        internal var padding: Int = 5
        /**
         * 取消文字显示颜色
         */
        internal var cancelTextColorStr = "#000000"
        /**
         * 确定文字显示颜色
         */
        internal var confirmTextColorStr = "#0000FF"

        internal var titleBackgroundColorStr = "#E9E9E9"//标题栏背景色

        /**
         * 默认显示的 省份名字
         */
        internal var defaultProvinceName = "江苏"

        /**
         * 默认显示的 城市名字
         */
        internal var defaultCityName = "常州"

        internal var defaultDistrict = "新北区"
        internal var mTitle = "选择地区"

        /**
         * 设置标题背景颜色
         *
         * @param colorBg
         * @return
         */
        fun titleBackgroundColor(colorBg: String): Builder {
            this.titleBackgroundColorStr = colorBg
            return this
        }
        fun setDataList(datalist: List<AreaListBean.Data>?): Builder{
            this.datalist = datalist
            return this
        }
        /**
         * 设置标题文字
         *
         * @param mtitle
         * @return
         */
        fun title(mtitle: String): Builder {
            this.mTitle = mtitle
            return this
        }

        /**
         * 设置总体布局显示的宽度，单位：像素
         *
         * @param width
         * @return
         */
        fun width(width: Int): Builder {
            this.width = width
            return this
        }

        /**
         * 显示地区 省市区 选择  或  省市选择
         */
        fun onlyShowProvinceAndCity(flag: Boolean): Builder {
            this.showProvinceAndCity = flag
            return this
        }

        fun province(defaultProvinceName: String): Builder {
            this.defaultProvinceName = defaultProvinceName
            return this
        }

        fun city(defaultCityName: String): Builder {
            this.defaultCityName = defaultCityName
            return this
        }

        fun district(defaultDistrict: String): Builder {
            this.defaultDistrict = defaultDistrict
            return this
        }

        /**
         * 设置确认文字的颜色
         *
         * @param color
         * @return
         */
        fun confirTextColor(color: String): Builder {
            this.confirmTextColorStr = color
            return this
        }

        /**
         * 设置取消文字的颜色
         *
         * @param color
         * @return
         */
        fun cancelTextColor(color: String): Builder {
            this.cancelTextColorStr = color
            return this
        }

        /**
         * 设置滑轮文字的颜色
         *
         * @param textColor
         */
        fun textColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun textSize(textSize: Int): Builder {
            this.textSize = textSize
            return this
        }

        /**
         * 设置滑轮可见的item数量
         *
         * @param visibleItems
         * @return
         */
        fun visibleItemsCount(visibleItems: Int): Builder {
            this.visibleItems = visibleItems
            return this
        }

        /**
         * 设置省是否循环滚动；默认支持每一列自动循环滚动
         *
         * @param isProvinceCyclic
         * @return
         */
        fun provinceCyclic(isProvinceCyclic: Boolean): Builder {
            this.isProvinceCyclic = isProvinceCyclic
            return this
        }

        /**
         * 设置市县是否循环滚动；默认支持每一列自动循环滚动
         *
         * @param isCityCyclic
         * @return
         */
        fun cityCyclic(isCityCyclic: Boolean): Builder {
            this.isCityCyclic = isCityCyclic
            return this
        }

        /**
         * 设置区域是否循环滚动；默认支持每一列自动循环滚动
         *
         * @param isDistrictCyclic
         * @return
         */
        fun districtCyclic(isDistrictCyclic: Boolean): Builder {
            this.isDistrictCyclic = isDistrictCyclic
            return this
        }

        /**
         * item项的padding值
         *
         * @param itemPadding
         * @return
         */
        fun itemPadding(itemPadding: Int): Builder {
            this.padding = itemPadding
            return this
        }



        // Only creates the popup; setUpData and setOnCityItemClickListener still have to be called
        // on the result.
        fun build(context: Context?): CitySelPop {
            return CitySelPop(context,this)
        }

        // Defaults for the Builder fields, with the same values as the popup's own defaults.
        companion object {

            /**
             * 弹出底部对话框默认的字体颜色值
             */
            const val DEFAULT_TEXT_COLOR = -10987432

            /**
             * 弹出底部对话框默认的字体大小值
             */
            const val DEFAULT_TEXT_SIZE = 18

            private const val DEF_VISIBLE_ITEMS = 5
        }
    }

}
