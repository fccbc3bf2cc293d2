/*
 * Statement byte-data maker that inherits BaseMaker's writer setup and title output.
 */
package com.example.sunmiprint.printTemplate;

import com.example.sunmiprint.model.StatementEntity;

public class OrderStatementMaker extends BaseMaker {


    public OrderStatementMaker(StatementEntity printData) {
        super();
    }

}
