package relatorio.reo;

import java.util.LinkedHashMap;

/**
 * Holds one double per item listed in getMap. Each field is named after its item number with
 * underscores for dots, so item 4.1.2 is item4_1_2. Items never set read as 0.0.
 */
public class AnexoVIII_CSV_Siope {
    
    
    /**
     * Parent items such as item4 or item16 have fields of their own. Nothing in this class derives
     * them from their sub-items, so the caller must set them as well.
     */
    private double item1;
    private double item2;
    private double item3;
    /**
     * 3.1 and 3.2, like 8.1 and 8.2, are the FUNDEB 60% and 40% shares, per the labels in getMap.
     */
    private double item3_1;
    private double item3_2;
    private double item4;
    /**
     * Items 4.1, 4.2 and 4.3 are the previous balance, the amount cancelled in the year and the
     * current balance. In each, the _1 field is FUNDEB and the _2 field is own resources.
     */
    private double item4_1;
    private double item4_1_1;
    private double item4_1_2;
    private double item4_2;
    private double item4_2_1;
    private double item4_2_2;
    private double item4_3;
    private double item4_3_1;
    private double item4_3_2;
    /**
     * 5.1 and 5.2 split item 5 at the 5% limit: the part that may be spent from the surplus and
     * the part above the limit.
     */
    private double item5;
    private double item5_1;
    private double item5_2;
    private double item6;
    /**
     * 7.1 to 7.3, like 10.1 to 10.3, follow the same order: updated appropriation, committed, then
     * liquidated.
     */
    private double item7;
    private double item7_1;
    private double item7_2;
    private double item7_3;
    private double item8;
    private double item8_1;
    private double item8_2;
    private double item9;
    private double item10;
    private double item10_1;
    private double item10_2;
    private double item10_3;
    private double item11;
    private double item12;
    private double item13;
    private double item14;
    private double item15;
    /**
     * Item 16 is Salário-Educação. 16.1 to 16.4 are the opening balance, receipts, financial
     * application and payments. 16.5.1 to 16.5.4 are the RP balance, cancellations, payments and
     * new inscriptions, and 16.6 is the current balance.
     */
    private double item16;
    private double item16_1;
    private double item16_2;
    private double item16_3;
    private double item16_4;
    private double item16_5;
    private double item16_5_1;
    private double item16_5_2;
    private double item16_5_3;
    private double item16_5_4;
    private double item16_6;

    /**
     * Returns a new map of item number to label on each call. LinkedHashMap keeps insertion order,
     * so iterating yields rows in outline order from 1 through 3.1 and on to 16.6. A HashMap would
     * lose that order, and sorting the keys as strings would put 10 before 2.
     */
    public LinkedHashMap getMap() {
        LinkedHashMap map = new LinkedHashMap<>();
        // Each label cites the RREO item its value comes from. When an item is added or
        // renumbered, the key here has to change together with the field it labels.
        map.put("1","Despesas Custeadas com a Complementação do FUNDEB no Exercício  (item 31 do RREO)");
        map.put("2","Restos a Pag. Insc. no Exerc. Sem Disp. Financ. de Rec. de Imp. Vinc. ao Ensino (item 35 do RREO)");
        map.put("3.1","FUNDEB 60% (itens 16.1/35 do RREO)");
        map.put("3.2","FUNDEB 40% (itens 16.2 e 35 do RREO)");
        map.put("4","Restos a Pagar de Despesas com Manutenção e Desenvolvimento do Ensino");
        map.put("4.1","Saldo do Exercício anterior");
        map.put("4.1.1","FUNDEB");
        map.put("4.1.2","Recursos Próprios");
        map.put("4.2","Cancelado no exercício");
        map.put("4.2.1","FUNDEB (itens 36 e 46.2 do RREO)");
        map.put("4.2.2","Recursos Próprios (itens 36 e 46.1 do RREO)");
        map.put("4.3","Saldo atual");
        map.put("4.3.1","FUNDEB (item 46.2 do RREO)");
        map.put("4.3.2","Recursos Próprios (item 46.1 do RREO)");
        map.put("5","Recursos Recebidos do FUNDEB, no exercício anterior, que não foram utilizados (item 20 do RREO)");
        map.put("5.1","Limite de Despesa com superávit (até o limite de 5%)");
        map.put("5.2","Superávit acima do limite de 5%");
        map.put("6","Despesas Custeadas com o Saldo do item 20 até o 1º Trimestre do exercício (item 21 do RREO)");
        map.put("7","Despesas Custeadas com Operaçães de Créditos");
        map.put("7.1","Dotação Atualizada (item 42 do RREO)");
        map.put("7.2","Despesas Empenhadas (item 42 do RREO)");
        map.put("7.3","Despesas Liquidadas (item 42 do RREO)");
        map.put("8","Despesas Custeadas com o Superávit Financeiro, do Exercício Anterior, do Fundeb");
        map.put("8.1","Despesas Custeadas com o Superávit Financeiro, do Exercício Anterior, do Fundeb - 60% (item 17.1/33 do RREO)");
        map.put("8.2","Despesas Custeadas com o Superávit Financeiro, do Exercício Anterior, do Fundeb - 40% (itens 17.2/33 do RREO)");
        map.put("9","Despesas Custeadas com o Superávit Financeiro, do Exercício Anterior, de Outros Recursos de Impostos (item 34 do RREO)");
        map.put("10","Despesas Custeadas com a Aplicação Financeira de Outros Recursos de Impostos Vinculados ao Ensino");
        map.put("10.1","Dotação Atualizada (item 40 do RREO)");
        map.put("10.2","Despesas Empenhadas (item 40 do RREO)");
        map.put("10.3","Despesas Liquidadas (item 40 do RREO)");
        map.put("11","Saldo Financeiro do FUNDEB em 31 de Dezembro do exercício anterior (item 47 do RREO)");
        map.put("12","Ingresso de Recursos do FUNDEB até o Bimestre (item 48 do RREO)");
        map.put("13","Pagamentos do FUNDEB Efetuados até o Bimestre (item 49.1 do RREO)");
        map.put("14","Pagamentos do FUNDEB Efetuados até o Bimestre - Restos a Pagar (item 49.2 do RREO)");
        map.put("15","Pagamento de Restos a Pagar, no exercício, de Manutenção e Desenvolvimento do Ensino");
        map.put("16","Salário-Educação");
        map.put("16.1","Saldo Financeiro em 31 de Dezembro do Exercício Anterior");
        map.put("16.2","Ingresso de Recursos - Exercício Atual");
        map.put("16.3","Aplicação Financeira de Recursos - Exercício Atual");
        map.put("16.4","Pagamentos de Despesas - Exercício Atual");
        map.put("16.5","Restos a Pagar com Recursos do Salário Educação");
        map.put("16.5.1","Saldo de RP do Exercício Anterior");
        map.put("16.5.2","Cancelamentos de RP - Exercício Atual");
        map.put("16.5.3","Pagamentos de RP - Exercício Atual");
        map.put("16.5.4","Inscrição de RP - Exercício Atual");
        map.put("16.6","Saldo Financeiro do Salário Educação - Exercício Atual");
        
        return map;
    }
    private void getItensValues() {
        
    }
    
    

    /**
     * @return the item1
     */
    public double getItem1() {
        return item1;
    }

    /**
     * @param item1 the item1 to set
     */
    public void setItem1(double item1) {
        this.item1 = item1;
    }

    /**
     * @return the item2
     */
    public double getItem2() {
        return item2;
    }

    /**
     * @param item2 the item2 to set
     */
    public void setItem2(double item2) {
        this.item2 = item2;
    }

    /**
     * @return the item3
     */
    public double getItem3() {
        return item3;
    }

    /**
     * @param item3 the item3 to set
     */
    public void setItem3(double item3) {
        this.item3 = item3;
    }

    /**
     * @return the item3_1
     */
    public double getItem3_1() {
        return item3_1;
    }

    /**
     * @param item3_1 the item3_1 to set
     */
    public void setItem3_1(double item3_1) {
        this.item3_1 = item3_1;
    }

    /**
     * @return the item3_2
     */
    public double getItem3_2() {
        return item3_2;
    }

    /**
     * @param item3_2 the item3_2 to set
     */
    public void setItem3_2(double item3_2) {
        this.item3_2 = item3_2;
    }

    /**
     * @return the item4
     */
    public double getItem4() {
        return item4;
    }

    /**
     * @param item4 the item4 to set
     */
    public void setItem4(double item4) {
        this.item4 = item4;
    }

    /**
     * @return the item4_1
     */
    public double getItem4_1() {
        return item4_1;
    }

    /**
     * @param item4_1 the item4_1 to set
     */
    public void setItem4_1(double item4_1) {
        this.item4_1 = item4_1;
    }

    /**
     * @return the item4_1_1
     */
    public double getItem4_1_1() {
        return item4_1_1;
    }

    /**
     * @param item4_1_1 the item4_1_1 to set
     */
    public void setItem4_1_1(double item4_1_1) {
        this.item4_1_1 = item4_1_1;
    }

    /**
     * @return the item4_1_2
     */
    public double getItem4_1_2() {
        return item4_1_2;
    }

    /**
     * @param item4_1_2 the item4_1_2 to set
     */
    public void setItem4_1_2(double item4_1_2) {
        this.item4_1_2 = item4_1_2;
    }

    /**
     * @return the item4_2
     */
    public double getItem4_2() {
        return item4_2;
    }

    /**
     * @param item4_2 the item4_2 to set
     */
    public void setItem4_2(double item4_2) {
        this.item4_2 = item4_2;
    }

    /**
     * @return the item4_2_1
     */
    public double getItem4_2_1() {
        return item4_2_1;
    }

    /**
     * @param item4_2_1 the item4_2_1 to set
     */
    public void setItem4_2_1(double item4_2_1) {
        this.item4_2_1 = item4_2_1;
    }

    /**
     * @return the item4_2_2
     */
    public double getItem4_2_2() {
        return item4_2_2;
    }

    /**
     * @param item4_2_2 the item4_2_2 to set
     */
    public void setItem4_2_2(double item4_2_2) {
        this.item4_2_2 = item4_2_2;
    }

    /**
     * @return the item4_3
     */
    public double getItem4_3() {
        return item4_3;
    }

    /**
     * @param item4_3 the item4_3 to set
     */
    public void setItem4_3(double item4_3) {
        this.item4_3 = item4_3;
    }

    /**
     * @return the item4_3_1
     */
    public double getItem4_3_1() {
        return item4_3_1;
    }

    /**
     * @param item4_3_1 the item4_3_1 to set
     */
    public void setItem4_3_1(double item4_3_1) {
        this.item4_3_1 = item4_3_1;
    }

    /**
     * @return the item4_3_2
     */
    public double getItem4_3_2() {
        return item4_3_2;
    }

    /**
     * @param item4_3_2 the item4_3_2 to set
     */
    public void setItem4_3_2(double item4_3_2) {
        this.item4_3_2 = item4_3_2;
    }

    /**
     * @return the item5
     */
    public double getItem5() {
        return item5;
    }

    /**
     * @param item5 the item5 to set
     */
    public void setItem5(double item5) {
        this.item5 = item5;
    }

    /**
     * @return the item5_1
     */
    public double getItem5_1() {
        return item5_1;
    }

    /**
     * @param item5_1 the item5_1 to set
     */
    public void setItem5_1(double item5_1) {
        this.item5_1 = item5_1;
    }

    /**
     * @return the item5_2
     */
    public double getItem5_2() {
        return item5_2;
    }

    /**
     * @param item5_2 the item5_2 to set
     */
    public void setItem5_2(double item5_2) {
        this.item5_2 = item5_2;
    }

    /**
     * @return the item6
     */
    public double getItem6() {
        return item6;
    }

    /**
     * @param item6 the item6 to set
     */
    public void setItem6(double item6) {
        this.item6 = item6;
    }

    /**
     * @return the item7
     */
    public double getItem7() {
        return item7;
    }

    /**
     * @param item7 the item7 to set
     */
    public void setItem7(double item7) {
        this.item7 = item7;
    }

    /**
     * @return the item7_1
     */
    public double getItem7_1() {
        return item7_1;
    }

    /**
     * @param item7_1 the item7_1 to set
     */
    public void setItem7_1(double item7_1) {
        this.item7_1 = item7_1;
    }

    /**
     * @return the item7_2
     */
    public double getItem7_2() {
        return item7_2;
    }

    /**
     * @param item7_2 the item7_2 to set
     */
    public void setItem7_2(double item7_2) {
        this.item7_2 = item7_2;
    }

    /**
     * @return the item7_3
     */
    public double getItem7_3() {
        return item7_3;
    }

    /**
     * @param item7_3 the item7_3 to set
     */
    public void setItem7_3(double item7_3) {
        this.item7_3 = item7_3;
    }

    /**
     * @return the item8
     */
    public double getItem8() {
        return item8;
    }

    /**
     * @param item8 the item8 to set
     */
    public void setItem8(double item8) {
        this.item8 = item8;
    }

    /**
     * @return the item8_1
     */
    public double getItem8_1() {
        return item8_1;
    }

    /**
     * @param item8_1 the item8_1 to set
     */
    public void setItem8_1(double item8_1) {
        this.item8_1 = item8_1;
    }

    /**
     * @return the item8_2
     */
    public double getItem8_2() {
        return item8_2;
    }

    /**
     * @param item8_2 the item8_2 to set
     */
    public void setItem8_2(double item8_2) {
        this.item8_2 = item8_2;
    }

    /**
     * @return the item9
     */
    public double getItem9() {
        return item9;
    }

    /**
     * @param item9 the item9 to set
     */
    public void setItem9(double item9) {
        this.item9 = item9;
    }

    /**
     * @return the item10
     */
    public double getItem10() {
        return item10;
    }

    /**
     * @param item10 the item10 to set
     */
    public void setItem10(double item10) {
        this.item10 = item10;
    }

    /**
     * @return the item10_1
     */
    public double getItem10_1() {
        return item10_1;
    }

    /**
     * @param item10_1 the item10_1 to set
     */
    public void setItem10_1(double item10_1) {
        this.item10_1 = item10_1;
    }

    /**
     * @return the item10_2
     */
    public double getItem10_2() {
        return item10_2;
    }

    /**
     * @param item10_2 the item10_2 to set
     */
    public void setItem10_2(double item10_2) {
        this.item10_2 = item10_2;
    }

    /**
     * @return the item10_3
     */
    public double getItem10_3() {
        return item10_3;
    }

    /**
     * @param item10_3 the item10_3 to set
     */
    public void setItem10_3(double item10_3) {
        this.item10_3 = item10_3;
    }

    /**
     * @return the item11
     */
    public double getItem11() {
        return item11;
    }

    /**
     * @param item11 the item11 to set
     */
    public void setItem11(double item11) {
        this.item11 = item11;
    }

    /**
     * @return the item12
     */
    public double getItem12() {
        return item12;
    }

    /**
     * @param item12 the item12 to set
     */
    public void setItem12(double item12) {
        this.item12 = item12;
    }

    /**
     * @return the item13
     */
    public double getItem13() {
        return item13;
    }

    /**
     * @param item13 the item13 to set
     */
    public void setItem13(double item13) {
        this.item13 = item13;
    }

    /**
     * @return the item14
     */
    public double getItem14() {
        return item14;
    }

    /**
     * @param item14 the item14 to set
     */
    public void setItem14(double item14) {
        this.item14 = item14;
    }

    /**
     * @return the item15
     */
    public double getItem15() {
        return item15;
    }

    /**
     * @param item15 the item15 to set
     */
    public void setItem15(double item15) {
        this.item15 = item15;
    }

    /**
     * @return the item16
     */
    public double getItem16() {
        return item16;
    }

    /**
     * @param item16 the item16 to set
     */
    public void setItem16(double item16) {
        this.item16 = item16;
    }

    /**
     * @return the item16_1
     */
    public double getItem16_1() {
        return item16_1;
    }

    /**
     * @param item16_1 the item16_1 to set
     */
    public void setItem16_1(double item16_1) {
        this.item16_1 = item16_1;
    }

    /**
     * @return the item16_2
     */
    public double getItem16_2() {
        return item16_2;
    }

    /**
     * @param item16_2 the item16_2 to set
     */
    public void setItem16_2(double item16_2) {
        this.item16_2 = item16_2;
    }

    /**
     * @return the item16_3
     */
    public double getItem16_3() {
        return item16_3;
    }

    /**
     * @param item16_3 the item16_3 to set
     */
    public void setItem16_3(double item16_3) {
        this.item16_3 = item16_3;
    }

    /**
     * @return the item16_4
     */
    public double getItem16_4() {
        return item16_4;
    }

    /**
     * @param item16_4 the item16_4 to set
     */
    public void setItem16_4(double item16_4) {
        this.item16_4 = item16_4;
    }

    /**
     * @return the item16_5
     */
    public double getItem16_5() {
        return item16_5;
    }

    /**
     * @param item16_5 the item16_5 to set
     */
    public void setItem16_5(double item16_5) {
        this.item16_5 = item16_5;
    }

    /**
     * @return the item16_5_1
     */
    public double getItem16_5_1() {
        return item16_5_1;
    }

    /**
     * @param item16_5_1 the item16_5_1 to set
     */
    public void setItem16_5_1(double item16_5_1) {
        this.item16_5_1 = item16_5_1;
    }

    /**
     * @return the item16_5_2
     */
    public double getItem16_5_2() {
        return item16_5_2;
    }

    /**
     * @param item16_5_2 the item16_5_2 to set
     */
    public void setItem16_5_2(double item16_5_2) {
        this.item16_5_2 = item16_5_2;
    }

    /**
     * @return the item16_5_3
     */
    public double getItem16_5_3() {
        return item16_5_3;
    }

    /**
     * @param item16_5_3 the item16_5_3 to set
     */
    public void setItem16_5_3(double item16_5_3) {
        this.item16_5_3 = item16_5_3;
    }

    /**
     * @return the item16_5_4
     */
    public double getItem16_5_4() {
        return item16_5_4;
    }

    /**
     * @param item16_5_4 the item16_5_4 to set
     */
    public void setItem16_5_4(double item16_5_4) {
        this.item16_5_4 = item16_5_4;
    }

    /**
     * @return the item16_6
     */
    public double getItem16_6() {
        return item16_6;
    } 

    /**
     * @param item16_6 the item16_6 to set
     */
    public void setItem16_6(double item16_6) {
        this.item16_6 = item16_6;
    }
}
