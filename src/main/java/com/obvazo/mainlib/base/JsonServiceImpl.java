/*
 * Implements ARouter's SerializationService by passing each call straight to a fastjson JSON
 * static method, so parse errors and null handling are whatever fastjson does. init is empty, so
 * no setup call is needed before use.
 */
package com.obvazo.mainlib.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Json 转换 服务
 */
public class JsonServiceImpl implements SerializationService {

  @Override
  public void init(Context context) {

  }

  @Override
  public <T> T json2Object(String text, Class<T> clazz) {
    return JSON.parseObject(text, clazz);
  }

  @Override
  public String object2Json(Object instance) {
    return JSON.toJSONString(instance);
  }

  @Override
  public <T> T parseObject(String input, Type clazz) {
    return JSON.parseObject(input, clazz);
  }
}
