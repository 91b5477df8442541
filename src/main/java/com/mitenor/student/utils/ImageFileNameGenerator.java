package com.mitenor.student.utils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/** 图片磁盘缓存的文件名：图片地址的 MD5 */
public class ImageFileNameGenerator extends Md5FileNameGenerator {
}
