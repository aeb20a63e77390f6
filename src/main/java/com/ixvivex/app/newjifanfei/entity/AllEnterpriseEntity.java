package com.ixvivex.app.newjifanfei.entity;

/**
 * Element of AllEnterpriseOrLaborResult; same keys as EnterpriseInfoEntity.
 */
public class AllEnterpriseEntity extends EnterpriseInfoEntity {
}
