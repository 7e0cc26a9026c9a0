/*
 * Intercepts every execution of EventBus.register through an AspectJ around-advice that calls
 * proceed and hands back its result, so registration runs with its arguments and return value
 * unchanged.
 */
package com.brirotro.sdk.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EventBusAspect {

    @Pointcut("execution(* com.brirotro.sdk.common.eventbus.EventBus.register(..))")
    public void register() {
    }

    @Around("register()")
    public Object aroundRegister(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

}
