package com.norrevo.carsourcecompile.main.personal_center.my_integration.model;

import java.util.List;

/**
 * The points description (/vin/v1/integral_desc): its lines in order.
 */
public class JiFenNetModel {

    private List<ContentModel> content;

    public List<ContentModel> getContent() {
        return content;
    }
}
