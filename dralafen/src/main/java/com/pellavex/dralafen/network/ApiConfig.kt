/*
 * Holds the app's network settings as one immutable value: fifty-one required ApiUrl entries, a
 * group of web page, video and document addresses plus a storage endpoint that all have defaults,
 * and a public key, an API secret and an advertisement list that every caller must supply.
 */
package com.pellavex.dralafen.network

/**
 * Being a data class, equality, hashing and copy come from all of these constructor properties, so
 * copy can swap one entry and keep the rest. Because rsaPublicKey, pellavexApiSecret and
 * advertisement come after the defaulted strings, a caller who skips any default must pass those
 * three by name.
 */
data class ApiConfig(
    val `000001`: ApiUrl, val `000002`: ApiUrl, val `000003`: ApiUrl, val `000004`: ApiUrl, val `000005`: ApiUrl,
    val `000006`: ApiUrl, val `000007`: ApiUrl, val `000008`: ApiUrl, val `000009`: ApiUrl, val `000010`: ApiUrl,
    val `000011`: ApiUrl, val `000012`: ApiUrl, val `000013`: ApiUrl, val `000014`: ApiUrl, val `000015`: ApiUrl,
    val `000016`: ApiUrl, val `000017`: ApiUrl, val `000018`: ApiUrl, val `000019`: ApiUrl, val `000020`: ApiUrl,
    val `000021`: ApiUrl, val `000022`: ApiUrl, val `000023`: ApiUrl, val `000024`: ApiUrl, val `000025`: ApiUrl,
    val `000026`: ApiUrl, val `000027`: ApiUrl, val `000028`: ApiUrl, val `000029`: ApiUrl, val `000030`: ApiUrl,
    val `000031`: ApiUrl, val `000032`: ApiUrl, val `000033`: ApiUrl, val `000034`: ApiUrl, val `000035`: ApiUrl,
    val `000036`: ApiUrl, val `000037`: ApiUrl, val `000038`: ApiUrl, val `000039`: ApiUrl, val `000040`: ApiUrl,
    val `000041`: ApiUrl, val `000042`: ApiUrl, val `000043`: ApiUrl, val `000044`: ApiUrl, val `000045`: ApiUrl,
    val `000046`: ApiUrl, val `000047`: ApiUrl, val `000048`: ApiUrl, val `000049`: ApiUrl, val `000050`: ApiUrl,
    val `000051`: ApiUrl,

    val healthyCurriculum : String = "https://www.vendor.example/jiankangfm/",
    val homePageVideo : String ="https://web.vendor.example/APP/XIAOBAITIEX1.mp4",
    val privacyAgreement : String ="https://blog.vendor.example/index.php/privacy-policy/",
    val serviceAgreement : String ="https://www.vendor.example/service",
    val usingCourse : String ="https://www.vendor.example/howtouse/",
    val sample: String = "https://files.vendor.example/APP/sample.pdf",




    val aliyunOssEndpoint : String ="https://oss-cn-shenzhen.aliyuncs.com",
    val rsaPublicKey : String,
    val pellavexApiSecret : String,
    val advertisement : List<Ads>,
)
