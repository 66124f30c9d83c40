/*
 * Prepares HTML for a WebView so its images fit the width and open a native image viewer when
 * tapped. getNewContent resizes every img with jsoup and appends the script from
 * addShowImagesJsMethod2HtmlCode. injectImagesJsMethod2HtmlCode instead returns bare script text
 * that collects image URLs from data-src rather than src.
 */
package com.alreto.toparent.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewSupportUtil {

    /**
     * <p> 为html字符串中的img标签设置宽高并添加Js </p>
     *
     * @param htmltext html字符串
     * @return 处理后的html，解析失败时返回原字符串
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                // Overwrites any existing width and height, so images scale to the container width
                // and keep their aspect ratio.
                element.attr("width", "100%").attr("height", "auto");
            }
            // The script is appended after the serialized document, so when it runs every img
            // element already exists.
            return doc.toString() + addShowImagesJsMethod2HtmlCode();
        } catch (Exception e) {
            return htmltext;
        }

    }

    /**
     * <p> 为html代码的img标签加入可点击显示图片列表的js方法代码 </p>
     *
     * @return 带script标签的js代码
     */
    public static String addShowImagesJsMethod2HtmlCode() {
        // Each image's position in document order is stored as index, and a click passes the full
        // src array plus that index to OpenNativeMethod.showImages; clicking the third image, for
        // example, sends index 2.
        String jsString = "<script> " +
                "var imgArr = document.getElementsByTagName(\"img\"); " +
                "var imgSrc = []; " +
                "for(var i = 0; i < imgArr.length; i++) { " +
                "imgSrc.push(imgArr[i].src); " +
                "imgArr[i].index = i;" +
                "imgArr[i].onclick = function() { " +
                "console.log(imgSrc); " +
                "console.log(this.index); " +
                "OpenNativeMethod.showImages(imgSrc, this.index); " +
                "} " +
                "} " +
                "</script> ";
        return jsString;
    }

    /**
     * <p> 为html代码的img标签加入可点击显示图片列表的js方法代码（读取data-src属性） </p>
     * <p>与addShowImagesJsMethod2HtmlCode方法不通用</p>
     *
     * @return 注入用的js代码
     */
    public static String injectImagesJsMethod2HtmlCode() {
        //为webview注入js代码
        //为网页图片注册监听
        String js = "var imgArr = document.getElementsByTagName('img');" +
                "var imgNotKongArr = [];" +
                "for(var i=0; i<imgArr.length;i++){" +
                "if (imgArr[i].getAttribute(\"data-src\") && " +
                "imgArr[i].getAttribute(\"data-src\") != \"\" && " +
                "(imgArr[i].getAttribute(\"data-src\").indexOf(\"http://\")>=0 || " +
                "imgArr[i].getAttribute(\"data-src\").indexOf(\"https://\")>=0)" +
                ") {" +

                "imgNotKongArr.push(imgArr[i]);" +
                "}" +
                "} " +
                "var imgSrc = [];" +
                "for(var i=0; i<imgNotKongArr.length;i++){" +
                "imgSrc.push(imgNotKongArr[i].getAttribute('data-src'));" +
                "imgNotKongArr[i].index=i;" +
                "imgNotKongArr[i].onclick = function() {" +
                "console.log(imgSrc);" +
                "console.log(this.index);" +
                "OpenNativeMethod.showImages(imgSrc, this.index);" +
                "}" +
                "}";
        return js;
    }
}
