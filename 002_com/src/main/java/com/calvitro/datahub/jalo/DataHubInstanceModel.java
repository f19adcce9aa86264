package com.calvitro.datahub.jalo;

/**
 * Item of the type DataHubInstanceModel: the name and location of a data hub instance.
 */
public class DataHubInstanceModel extends GeneratedDataHubInstanceModel {
}
