/*
 * Builds a twelve-month revenue and expense projection for Global.Orgao.id and Global.exercicio,
 * passing header and revenue figures to a JasperReports template as parameters and the expense
 * table as beans. parametrosRelatorio calls Receita for three revenue groups; each call turns
 * monthly sums of the current and previous year into cumulative growth rates, projects the months
 * after mes, adds to total_receita and, for two of the groups, fills percentualEstado or
 * percentualUniao. obterFonteDados then builds one Tabela per month from the expense helpers up to
 * mes, and from averages and the stored rates afterwards. It reads those arrays and closes the
 * shared connection, so parametrosRelatorio must run first.
 */
package relatorio;

import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptProjecao extends ModeloAbstratoRelatorio {

    /**
     * Single connection used by every query in this class; obterFonteDados closes it after its
     * last row, so any query run on this instance afterwards fails.
     */
    private Connection transacao;
    /**
     * Months 1 to mes are read as realized values and months mes + 1 to 12 are projected, in both
     * Receita and obterFonteDados; mes is also the divisor for the monthly averages shown in
     * projected rows.
     */
    private int mes;
    private String titulo;
    /**
     * Sum of current-year revenue over the Receita calls, realized and projected months alike; it
     * starts at 0 and is only ever added to, so its value covers every Receita call made so far on
     * this instance.
     */
    private double total_receita = 0;
    private boolean visualizar;
    /**
     * Used only in the projected December row of obterFonteDados, where vl4 is the average monthly
     * vl2 times percentual / 100.
     */
    private double percentual;
    /**
     * Cumulative growth rate per month for the per3_ group, indexed 1 to 12 with slot 0 unused;
     * Receita fills it and obterFonteDados reads it for projected months. Slots that Receita never
     * reaches stay 0.
     */
    private double[] percentualEstado = new double[13];
    /**
     * Same layout and lifecycle as percentualEstado, filled from the per2_ group.
     */
    private double[] percentualUniao = new double[13];

    /**
     * Only stores the arguments; no query runs until parametrosRelatorio or obterFonteDados is
     * called. The connection passed here is closed by obterFonteDados, so the caller cannot reuse
     * it after the report is built.
     */
    public RptProjecao(Connection transacao, boolean visualizar, int mes, String titulo, double percentual) {
        super(0, "/rpt/projecao_receita_despesa.jasper");
        this.transacao = transacao;
        this.mes = mes;
        this.titulo = titulo;
        this.visualizar = visualizar;
        this.percentual = percentual;
    }

    /**
     * Fills the template parameters: header data, revenue values from three Receita calls,
     * total_receita, expense and income totals through mes, and the previous year's retained
     * amounts per month. Keys are built from prefixes and month numbers, such as proprio2_3,
     * uniao1_7 and per3_5, so they must match the template's parameter names exactly.
     */
    @Override
    protected void parametrosRelatorio(Map parametros) {
        try {

            String cidade = null;
            String setor = null;
            String estado = null;
            String orgao = null;

            // Header data comes from the CONTABIL_ORGAO row of the current orgao; columns 1 to 4
            // are read by position below as name, crest bytes, city and state.
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The result of next() is not checked. With no row for the orgao, the getString calls
            // throw and the catch below rethrows the failure.
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            ImageIcon brasao;
            byte[] brasao_bytes = qry.getBytes(2);

            // With no crest bytes the icon keeps no image, so getImage returns null and the logo
            // parameter is null.
            brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());

            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("setor", setor);
            parametros.put("municipio", cidade);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            // ano1 is the previous year and ano2 the current one, matching the campo1_ and campo2_
            // keys written by Receita; for exercicio N they are N - 1 and N.
            parametros.put("ano1", String.valueOf(Global.exercicio - 1));
            parametros.put("ano2", String.valueOf(Global.exercicio));

            parametros.put("titulo_receita", "PROJEÇÃO RECEITA: " + titulo + "/" + Global.exercicio);
            parametros.put("titulo", "PROJEÇÃO DESPESA: " + titulo + "/" + Global.exercicio);

            // Order matters: all three calls add to total_receita before it is stored below, the
            // per2_ call fills percentualUniao and the per3_ call fills percentualEstado, which
            // obterFonteDados reads later. The per1_ call fills neither array.
            Receita(parametros, "proprio", "per1_");
            Receita(parametros, "uniao", "per2_");
            Receita(parametros, "estado", "per3_");

            parametros.put("total_receita", total_receita);

            // Each value here is cumulative through month mes: prov3190 carries the open amount
            // from getRestosPagarAberto, prov3390 and prov4490 carry active reservations by
            // despesa prefix, pagtoresto covers payments from February onward, and rendimento
            // covers two exact receita codes.
            parametros.put("prov3190", getRestosPagarAberto(mes));
            parametros.put("prov3390", getProvisionado("3390", 4, mes));
            parametros.put("prov4490", getProvisionado("4", 1, mes));
            parametros.put("pagtoresto", getPagtoResto(mes));
            parametros.put("rendimento", getRendimento(mes));

            // One pair of previous-year parameters per month. The code lists depend on the
            // previous year: up to 2017, 2018 to 2021, or 2022 onward; for exercicio 2020 the
            // previous year 2019 takes the middle lists. obterFonteDados repeats these ranges and
            // lists for its projected rows, so both places must change together.
            for (int i = 1; i <= 12; i++) {
                if (Global.exercicio - 1 <= 2017) {
                    parametros.put("fundeb_estado_" + i, getFundebRetido("'17220101','17220102', '17220104'", i, Global.exercicio - 1));
                    parametros.put("fundeb_uniao_" + i, getFundebRetido("'17210102','17210105', '17213600'", i, Global.exercicio - 1));
                } else if (Global.exercicio - 1 > 2017 && Global.exercicio - 1 < 2022) {
                    parametros.put("fundeb_estado_" + i, getFundebRetido("'17280111', '17280121', '17280131'", i, Global.exercicio - 1));
                    parametros.put("fundeb_uniao_" + i, getFundebRetido("'17180121', '17115201', '17180611'", i, Global.exercicio - 1));
                } else {
                    parametros.put("fundeb_estado_" + i, getFundebRetido("'17215001','17215101', '17215201'", i, Global.exercicio - 1));
                    parametros.put("fundeb_uniao_" + i, getFundebRetido("'17180121','17115201', '17180611'", i, Global.exercicio - 1));
                }
            }


        } catch (Exception e) {
            // Any failure here is printed and rethrown, so the report does not run with partial
            // parameters.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes monthly revenue for one group: campo selects the code filters and prefixes the value
     * keys, campo_per prefixes the rate keys. Current-year sums for months 1 to mes go to
     * campo2_m, previous-year sums for every month go to campo1_m, and rates go to campo_per plus
     * the month. Months after mes get projected campo2_ values, and every current-year value,
     * realized or projected, is added to total_receita.
     */
    private void Receita(Map parametros, String campo, String campo_per) {
        try {
            String where_sql = "";
            String where_sql_ano_anterior = "";

            // Filters on the first two characters of the a level, the grandparent of the receita
            // row, with the code chosen by whether exercicio is before 2015. It is rebuilt from
            // the previous year further down.
            String condicao = "\nand substring(a.ID_RECEITA from 1 for 2) in ('" + (Global.exercicio < 2015 ? "95  ') " : "97 ') ");

            // Each group has one filter for the current year and one for the previous year; only
            // proprio uses the same filter for both. proprio filters on the s level, the parent
            // row, while the other groups filter on the receita row r itself. Any campo other than
            // proprio or uniao takes the last branch.
            if (campo.equals("proprio")) {
                where_sql = "\n and substring(s.ID_RECEITA from 1 for 4) in ('1112', '1113', '1118')";
                where_sql_ano_anterior = where_sql;

            } else if (campo.equals("uniao")) {
                where_sql_ano_anterior = "\nand substring(r.ID_RECEITA from 1 for 6) in ('171801', '171806')";
                where_sql = "\nand substring(r.ID_RECEITA from 1 for 6) in ('171151', '171152', '171806')";

            } else {
                where_sql_ano_anterior = "\nand (substring(r.ID_RECEITA from 1 for 6) = '172801' \n"
                        + "and substring(r.ID_RECEITA from 7 for 2) not in ('41', '51'))";

                where_sql = "\nand substring(r.ID_RECEITA from 1 for 6) = '172150' ";
            }

            // All joins are inner, so only receita rows that have parent, grandparent and
            // great-grandparent rows (s, a, ru) are counted. mes is written into the text while
            // orgao and exercicio are bound below; grouping by month gives at most one row per
            // month, in month order.
            String sql = "select extract(month from l.DATA), sum(l.VALOR) \n"
                    + "from CONTABIL_LANCTO_RECEITA l\n"
                    + "inner join CONTABIL_FICHA_RECEITA f on f.ID_FICHA = l.ID_FICHA and f.ID_ORGAO = l.ID_ORGAO and f.ID_EXERCICIO = l.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "where extract(month from l.DATA) <= " + this.mes + "\n"
                    + "and l.ID_ORGAO = ?\n"
                    + "and l.ID_EXERCICIO = ? " + where_sql + condicao
                    + "\ngroup by extract(month from l.DATA) order by 1";

            System.out.println(sql);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            // Keys are the month numbers returned by the query, so a month without entries has
            // no key.
            Map<Integer, Double> vl2 = new LinkedHashMap();
            while (rs.next()) {
                int m = rs.getInt(1);
                double vl_ano2 = rs.getDouble(2);
                // Realized current-year values land on keys such as proprio2_3 and are added to
                // total_receita as they are read.
                parametros.put(campo + "2_" + m, vl_ano2);
                vl2.put(m, rs.getDouble(2));
                total_receita += vl_ano2;

            }
            // y is the last realized month, whether or not it has entries.
            int y = this.mes;
            // Closing the statement also closes its result set, before ps and rs are reused for
            // the previous-year query.
            rs.getStatement().close();
            Map<Integer, Double> vl1 = new LinkedHashMap();
            int ano_anterior = Global.exercicio - 1;
            // The previous-year code is chosen from ano_anterior, so it differs from the
            // current-year one when the years straddle 2015: for exercicio 2015 the current year
            // uses the 2015-onward code and 2014 uses the other.
            condicao = "\nand substring(a.ID_RECEITA from 1 for 2) in ('" + (ano_anterior < 2015 ? "95  ') " : "97 ') ");

            // proprio drops the a-level filter for the previous year, so its previous-year sums
            // include every a-level code.
            if (campo.equals("proprio")) {
                condicao = " ";
            }

            // There is no month bound here: every month of the previous year is read, because
            // months after mes are projected from these values.
            sql = "select extract(month from l.DATA), sum(l.VALOR) \n"
                    + "from CONTABIL_LANCTO_RECEITA l\n"
                    + "inner join CONTABIL_FICHA_RECEITA f on f.ID_FICHA = l.ID_FICHA and f.ID_ORGAO = l.ID_ORGAO and f.ID_EXERCICIO = l.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "where l.ID_ORGAO = ?\n"
                    + "and l.ID_EXERCICIO = ? " + where_sql_ano_anterior + condicao
                    + "\ngroup by extract(month from l.DATA) order by 1";

            System.out.println(sql);

            ps = this.transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, ano_anterior);
            rs = ps.executeQuery();
            // Previous-year values are stored for all twelve months, so campo1_ keys exist even
            // for projected months, whenever that month had entries.
            while (rs.next()) {
                int i = rs.getInt(1);
                double vl_ano1 = rs.getDouble(2);
                parametros.put(campo + "1_" + i, vl_ano1);
                vl1.put(i, rs.getDouble(2));
            }
            rs.getStatement().close();

            // total1 and total2 grow only while both maps hold rows. per keeps its last value
            // after the loop and drives the projection; if either year returned no rows, per stays
            // 0 and no rate keys are written for realized months.
            double total1 = 0.0;
            double total2 = 0.0;
            double per = 0.0;
            double per1 = 0.0;
            for (int x = 1; x <= y; x++) {
                if (vl1.size() > 0) {
                    // A month without entries in either year counts as 0.
                    double valor1 = vl1.containsKey(x) ? vl1.get(x).doubleValue() : 0.0;
                    if (vl2.size() > 0) {
                        double valor2 = vl2.containsKey(x) ? vl2.get(x).doubleValue() : 0.0;
                        total1 += valor1;
                        total2 += valor2;
                        per = (total2 / total1) * 100 - 100;
                        // The growth rate is cumulative. Both totals run from January, so
                        // after month x, per compares the current year's sum so far with the
                        // previous year's sum over the same months. For example, previous-year rows
                        // of 100 and 200 against current rows of 120 and 240 give 360 / 300 * 100
                        // - 100 = 20.
                        per1 = total2 / total1;
                        parametros.put(campo_per + x, per);
                        // Only the per3_ and per2_ groups keep their rates for obterFonteDados;
                        // per1_ rates exist only as parameters.
                        if (campo_per.equals("per3_")) {
                            percentualEstado[x] = per;
                        }
                        if (campo_per.equals("per2_")) {
                            percentualUniao[x] = per;
                        }
                    }
                }
            }
            // Projection starts at the month right after the last realized month.
            y++;
            // Months after the last realized one reuse the per left by the loop above, which is
            // the cumulative rate through the last realized month. For example, a rate of 20 and a
            // previous-year month of 150 project 150 + 150 * 20 / 100 = 180, and that value is
            // also added to total_receita.
            for (int x = y; x <= 12; x++) {
                // With no previous-year rows nothing is projected and total_receita gets nothing
                // for these months. With previous-year rows but no current-year rows, per is 0 and
                // each projected month simply repeats the previous-year value.
                if (vl1.size() > 0) {
                    double valor = vl1.containsKey(x) ? vl1.get(x).doubleValue() : 0.0;
                    double vl_projecao = (valor * per) / 100;
                    parametros.put(campo + "2_" + x, valor + vl_projecao);
                    parametros.put(campo_per + x, per);

                    if (campo_per.equals("per3_")) {
                        percentualEstado[x] = per;
                    }

                    if (campo_per.equals("per2_")) {
                        percentualUniao[x] = per;
                    }

                    total_receita += valor + vl_projecao;
                }
            }
        } catch (Exception e) {
            // Wrapping as an unchecked exception lets the failure reach the catch in
            // parametrosRelatorio, which stops the whole parameter fill.
            throw new RuntimeException(e);
        }
    }

    /**
     * Bean for one month row; JRBeanCollectionDataSource reads its values through the getters, so
     * property names must match the template field names. meses holds the month name. In realized
     * months the odd columns vl1 to vl9 come from CONTABIL_EMPENHO sums and the even columns vl2
     * to vl10 from CONTABIL_LIQUIDACAO sums; vl11 holds retained receita and vl12 and vl13 are row
     * totals. As an inner class it needs an enclosing RptProjecao instance.
     */
    public class Tabela {

        private String meses;
        private double vl1;
        private double vl2;
        private double vl3;
        private double vl4;
        private double vl5;
        private double vl6;
        private double vl7;
        private double vl8;
        private double vl9;
        private double vl10;
        private double vl11;
        private double vl12;
        private double vl13;

        public Tabela() {
        }

        public String getMeses() {
            return meses;
        }

        public void setMeses(String meses) {
            this.meses = meses;
        }

        public double getVl1() {
            return vl1;
        }

        public void setVl1(double vl1) {
            this.vl1 = vl1;
        }

        public double getVl10() {
            return vl10;
        }

        public void setVl10(double vl10) {
            this.vl10 = vl10;
        }

        public double getVl11() {
            return vl11;
        }

        public void setVl11(double vl11) {
            this.vl11 = vl11;
        }

        public double getVl2() {
            return vl2;
        }

        public void setVl2(double vl2) {
            this.vl2 = vl2;
        }

        public double getVl3() {
            return vl3;
        }

        public void setVl3(double vl3) {
            this.vl3 = vl3;
        }

        public double getVl4() {
            return vl4;
        }

        public void setVl4(double vl4) {
            this.vl4 = vl4;
        }

        public double getVl5() {
            return vl5;
        }

        public void setVl5(double vl5) {
            this.vl5 = vl5;
        }

        public double getVl6() {
            return vl6;
        }

        public void setVl6(double vl6) {
            this.vl6 = vl6;
        }

        public double getVl7() {
            return vl7;
        }

        public void setVl7(double vl7) {
            this.vl7 = vl7;
        }

        public double getVl8() {
            return vl8;
        }

        public void setVl8(double vl8) {
            this.vl8 = vl8;
        }

        public double getVl9() {
            return vl9;
        }

        public void setVl9(double vl9) {
            this.vl9 = vl9;
        }

        public double getVl12() {
            return vl12;
        }

        public void setVl12(double vl12) {
            this.vl12 = vl12;
        }

        public double getVl13() {
            return vl13;
        }

        public void setVl13(double vl13) {
            this.vl13 = vl13;
        }
    }

    /**
     * Builds the twelve Tabela rows, January to December, for the bean data source. Months up to
     * mes use per-month queries; later months use averages of realized values, previous-year
     * retained amounts raised by the stored rates, and December adjustments. It relies on
     * percentualEstado and percentualUniao being filled by parametrosRelatorio beforehand.
     */
    @Override
    protected JRDataSource obterFonteDados() {
        List saida = new ArrayList();

        try {

            // 12 equals the number of incrementarProgresso calls made by the loop below.
            super.setQuantidadeRegistro(12);

            // Running sums over realized months: vl_3190 of vl2, vl_3390 of vl8, vl_3350 of vl6
            // and vl_3350_empenho of vl5. Projected months divide the first two by mes, and
            // December compares the last two.
            double vl_3190 = 0.0;
            double vl_3390 = 0.0;
            double vl_3350 = 0.0;
            double vl_3350_empenho = 0.0;
            for (int x = 1; x <= 12; x++) {
                Tabela t = new Tabela();
                t.setMeses(Util.getNomeMes((byte) x));
                // Realized month: every column is a query for month x. vl1 and vl2 take despesa
                // codes starting with 3190 except those beginning 31901143, which vl3 and vl4
                // report under their own ID_APLICACAO filter, so the two pairs never count the
                // same despesa code.
                if (x <= this.mes) {
                    //Empenhada

                    t.setVl1(getEmpenhada("3190", 4, "31901143", 8, x));

                    //Liquidada
                    t.setVl2(getLiquidada("3190", 4, "31901143", 8, x));
                    // Only the liquidated value feeds the average used by projected months.
                    vl_3190 += t.getVl2();

                    //Empenhada
                    t.setVl3(getEmpenhada31901143(x));

                    //Liquidada
                    t.setVl4(getLiquidada31901143(x));

                    //Empenhada
                    t.setVl5(getEmpenhada("3350", 4, x));
                    // vl5 and vl6 are totalled so that the December row can show the part of the
                    // year's 3350 empenho amount not yet liquidated.
                    vl_3350_empenho += t.getVl5();

                    //Liquidada
                    t.setVl6(getLiquidada("3350", 4, x));
                    vl_3350 += t.getVl6();

                    //Empenhada
                    t.setVl7(getEmpenhada("3390", 4, x) + getEmpenhada("3391", 4, x));

                    //Liquidada
                    t.setVl8(getLiquidada("3390", 4, x) + getLiquidada("3391", 4, x));
                    // vl7 and vl8 each add the codes starting 3390 and 3391; only vl8 enters the
                    // average for projected months.
                    vl_3390 += t.getVl8();

                    //Empenhada
                    t.setVl9(getEmpenhada("4", 1, x));

                    //Liquidada
                    t.setVl10(getLiquidada("4", 1, x));

                    //Vl FUNDEB
                    double vlRetidoEstado = getFundebRetido("'17215001','17215101', '17215201'", x, (Global.exercicio));
                    // Realized months use fixed current-year code lists, unlike the year-dependent
                    // lists used for previous-year amounts.
                    double vlRetidoUniao = getFundebRetido("'17115111','17115201'", x, (Global.exercicio));

                    t.setVl11(vlRetidoUniao + vlRetidoEstado);

                    if (x == 12 && this.mes != 12) {
                        if (vl_3350_empenho > vl_3350) {
                            double v = (vl_3350_empenho - vl_3350);
                            t.setVl6(v);
                        }
                    }

                    // vl12 adds the odd columns and vl13 the even ones, each plus vl11. For
                    // example, vl1 100, vl3 20, vl5 30, vl7 40, vl9 10 and vl11 50 give vl12 250.
                    t.setVl12(t.getVl1() + t.getVl3() + t.getVl5() + t.getVl7() + t.getVl9() + t.getVl11());
                    t.setVl13(t.getVl2() + t.getVl4() + t.getVl6() + t.getVl8() + t.getVl10() + t.getVl11());

                } else {

                    // Projected month: the empenho-side columns are 0, vl2 and vl8 repeat the
                    // monthly average of realized liquidated values, and vl10 keeps its default 0.
                    // With mes 4 and vl_3190 800, vl2 is 200 in each of months 5 to 12.
                    t.setVl1(0);
                    t.setVl2(vl_3190 / this.mes);

                    t.setVl3(0);
                    // Only December gets vl4: the average vl2 times percentual / 100, so an
                    // average of 200 with percentual 10 gives 20.
                    t.setVl4(x == 12 ? (((vl_3190 / this.mes) * this.percentual) / 100) : 0);

                    t.setVl5(0);
                    t.setVl6(0);

                    t.setVl7(0);
                    t.setVl8(vl_3390 / this.mes);

                    //Vl FUNDEB do exercício anterior
                    double vlRetidoEstado = 0;
                    double vlRetidoUniao = 0;

                    // Same year ranges and code lists as the fundeb_ parameter loop in
                    // parametrosRelatorio, read for month x of the previous year.
                    if (Global.exercicio - 1 <= 2017) {
                        vlRetidoEstado = getFundebRetido("'17220101','17220102', '17220104'", x, Global.exercicio - 1);
                        vlRetidoUniao = getFundebRetido("'17210102','17210105', '17213600'", x, Global.exercicio - 1);
                    } else if (Global.exercicio - 1 > 2017 && Global.exercicio - 1 < 2022) {
                        vlRetidoEstado = getFundebRetido("'17280111', '17280121', '17280131'", x, Global.exercicio - 1);
                        vlRetidoUniao = getFundebRetido("'17180121', '17115201', '17180611'", x, Global.exercicio - 1);
                    } else {
                        vlRetidoEstado = getFundebRetido("'17215001','17215101', '17215201'", x, Global.exercicio - 1);
                        vlRetidoUniao = getFundebRetido("'17180121','17115201', '17180611'", x, Global.exercicio - 1);
                    }

                    // For projected months the stored rate is the cumulative rate through mes; it
                    // is adjusted by 0.005 and passed to Util.truncarValor with 2 before use. The
                    // previous-year amount is then raised by that rate: 1000 at a rate of 20 gives
                    // 1000 * 20 / 100 + 1000 = 1200.
                    double vlPercentualEstado = Util.truncarValor((percentualEstado[x] + 0.005), 2);
                    double vl1 = vlRetidoEstado * vlPercentualEstado / 100;
                    vl1 += vlRetidoEstado;

                    double vlPercentualUniao = Util.truncarValor((percentualUniao[x] + 0.005), 2);
                    double vl2 = vlRetidoUniao * vlPercentualUniao / 100;
                    vl2 += vlRetidoUniao;

                    // December shows the amount by which the year's vl5 total exceeds the vl6
                    // total, when positive: 500 against 350 gives 150. Otherwise vl6 stays 0.
                    if (x == 12) {
                        if (vl_3350_empenho > vl_3350) {
                            double v = (vl_3350_empenho - vl_3350);
                            t.setVl6(v);
                        }
                    }

                    t.setVl11(vl1 + vl2);    //Percentual projetado

                    t.setVl12(t.getVl1() + t.getVl3() + t.getVl5() + t.getVl7() + t.getVl9() + t.getVl11());
                    t.setVl13(t.getVl2() + t.getVl4() + t.getVl6() + t.getVl8() + t.getVl10() + t.getVl11());
                }

                saida.add(t);
                super.incrementarProgresso();
            }
            // The connection from the constructor is closed here, after every row's queries, so no
            // later query on this instance can use it.
            this.transacao.close();
        } catch (SQLException ex) {
            // Helper failures are already unchecked and pass through this catch untouched.
            throw new RuntimeException(ex);
        }

        return new JRBeanCollectionDataSource(saida);
    }

    //Despesas Empenhadas
    private double getEmpenhada(String id_despesa, int tam, int referencia) {
        // Sums CONTABIL_EMPENHO.VALOR for one month of the current exercicio and orgao, limited to
        // two TIPO_DESPESA values, an ID_APLICACAO test, function codes on the su row and its
        // parent fu, and despesa codes whose first tam characters equal id_despesa. Conditions on
        // su and fu drop empenhos without those rows, even though the joins are left joins. tam
        // has to equal the length of id_despesa, as in 3350 with 4 or 4 with 1, or nothing
        // matches.
        try {
            //Empenhada
            String sql = "select sum(e.VALOR)\n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                    + "and substring(f.ID_APLICACAO from 1 for 2) in ('01', '03', '04') \n"
                    + "and (substring(f.ID_APLICACAO from 3 for 3) in ('200', '220', '221', '210', '211', '240', '241', '212', '213') \n"
                    + "or substring(f.ID_APLICACAO from 3 for 7) in ('2210000', '2410000', '2110000')) \n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = 12 \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from e.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for " + tam + ") = " + Util.quotarStr(id_despesa);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            // SUM without GROUP BY returns exactly one row, so next() lands on it; when nothing
            // matches, the sum is SQL NULL and getDouble returns 0. The other single-sum helpers
            // rely on the same behaviour.
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Same sum as the three-argument overload, minus codes whose first tam2 characters equal
     * notIdDespesa. With 3190/4 and 31901143/8, a code starting 31901143 is dropped while one
     * starting 31901144 is kept.
     */
    private double getEmpenhada(String id_despesa, int tam, String notIdDespesa, int tam2, int referencia) {
        try {
            String sql = "select sum(e.VALOR)\n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                    + "and substring(f.ID_APLICACAO from 1 for 2) in ('01', '03', '04') \n"
                    + "and (substring(f.ID_APLICACAO from 3 for 3) in ('200', '220', '221', '210', '211', '240', '241', '212', '213') \n"
                    + "or substring(f.ID_APLICACAO from 3 for 7) in ('2210000', '2410000', '2110000')) \n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = 12 \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from e.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for " + tam + ") = " + Util.quotarStr(id_despesa)
                    + "\nand substring(d.id_despesa from 1 for " + tam2 + ") <> " + Util.quotarStr(notIdDespesa);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Sums active CONTABIL_RESERVA rows (ATIVO 'S') from January through month referencia of the
     * current exercicio, for three five-character ID_APLICACAO prefixes and despesa codes whose
     * first tam characters equal id_despesa. Unlike the empenho helpers, the month bound is
     * cumulative and there is no function filter.
     */
    private double getProvisionado(String id_despesa, int tam, int referencia) {
        try {
            String sql = "select sum(r.VALOR)\n"
                    + "from CONTABIL_RESERVA r\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = r.ID_FICHA and f.ID_EXERCICIO = r.ID_EXERCICIO and f.ID_ORGAO = r.ID_ORGAO\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = f.ID_REGDESPESA\n"
                    + "where extract(month from r.DATA) <= ? \n"
                    + "and substring(f.ID_APLICACAO from 1 for 5) in ('01210', '01220', '01240')\n"
                    + "and r.ID_ORGAO = ? and r.ID_EXERCICIO = ? \n"
                    + "and r.ATIVO = 'S'\n"
                    + "and substring(d.id_despesa from 1 for " + tam + ") = " + Util.quotarStr(id_despesa);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Sums CONTABIL_EMPENHO for month referencia on despesa codes starting 31901143, the codes
     * that vl1 leaves out. Its ID_APLICACAO test compares whole five- or seven-character prefixes
     * against fixed lists instead of the two-part test used by getEmpenhada.
     */
    private double getEmpenhada31901143(int referencia) {
        try {
            //Empenhada
            String sql = "select sum(e.VALOR)\n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                    + "and (substring(f.ID_APLICACAO from 1 for 5) in ('01200', '03200', '04200', '01220', '03220', '04220', '01210', '03210', '04210', '01240', '03240', '04240', '01212', '01213')\n"
                    + "or substring(f.ID_APLICACAO from 1 for 7) in ('0122100', '0322100', '0422100', '0121100', '0321100', '0421100', '0124100', '0324100', '0424100'))\n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = 12 \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from e.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for 8) = '31901143'";

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    //Despesas Liquidadas
    private double getLiquidada(String id_despesa, int tam, int referencia) {
        // Sums CONTABIL_LIQUIDACAO.VALOR by the month of the liquidation date, not the empenho
        // date, while exercicio, orgao, TIPO_DESPESA and the other filters come from the joined
        // empenho. Four TIPO_DESPESA values are accepted here against two in getEmpenhada, so the
        // liquidated side can include types the empenho side leaves out.
        try {
            //Liquidada
            String sql = "select sum(l.VALOR)\n"
                    + "from CONTABIL_LIQUIDACAO l\n"
                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "and substring(f.ID_APLICACAO from 1 for 2) in ('01', '03', '04') \n"
                    + "and (substring(f.ID_APLICACAO from 3 for 3) in ('200', '220', '221', '210', '211', '240', '241', '212', '213') \n"
                    + "or substring(f.ID_APLICACAO from 3 for 7) in ('2210000', '2410000', '2110000')) \n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = '12' \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from l.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for " + tam + ") = " + Util.quotarStr(id_despesa);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Liquidation counterpart of the five-argument getEmpenhada: codes whose first tam2 characters
     * equal notIdDespesa are excluded, which keeps vl2 apart from vl4.
     */
    private double getLiquidada(String id_despesa, int tam, String notIdDespesa, int tam2, int referencia) {
        try {
            //Liquidada
            String sql = "select sum(l.VALOR)\n"
                    + "from CONTABIL_LIQUIDACAO l\n"
                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "and substring(f.ID_APLICACAO from 1 for 2) in ('01', '03', '04') \n"
                    + "and (substring(f.ID_APLICACAO from 3 for 3) in ('200', '220', '221', '210', '211', '240', '241', '212', '213') \n"
                    + "or substring(f.ID_APLICACAO from 3 for 7) in ('2210000', '2410000', '2110000')) \n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = '12' \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from l.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for " + tam + ") = " + Util.quotarStr(id_despesa)
                    + "\nand substring(d.id_despesa from 1 for " + tam2 + ") <> " + Util.quotarStr(notIdDespesa);

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Liquidated counterpart of getEmpenhada31901143, used for vl4. Its ID_APLICACAO lists are its
     * own and differ from those of getEmpenhada31901143, so an edit to one query does not carry
     * over to the other.
     */
    private double getLiquidada31901143(int referencia) {
        try {
            //Liquidada
            String sql = "select sum(l.VALOR)\n"
                    + "from CONTABIL_LIQUIDACAO l\n"
                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "and (substring(f.ID_APLICACAO from 1 for 5) in ('01200', '03200', '04200', '01210', '03210', '04210', '01240', '03240', '04240', '01200', '03200', '04200', '01220', '03220', '04220', '01212', '01213')\n"
                    + "or substring(f.ID_APLICACAO from 1 for 7) in ('0121100', '0321100', '0421100', '0124100', '0324100', '0424100'))\n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = '12' \n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in ('361', '365', '366', '367', '122') \n"
                    + "and extract(month from l.DATA) = ? \n"
                    + "and e.ID_ORGAO = ? and e.ID_EXERCICIO = ? \n"
                    + "and substring(d.id_despesa from 1 for 8) = '31901143'";

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    private double getFundeb(int referencia) {
        try {
            String sql = "select sum(l.VALOR) * -1 \n"
                    + "from CONTABIL_LANCTO_RECEITA l\n"
                    + "inner join CONTABIL_FICHA_RECEITA f on f.ID_FICHA = l.ID_FICHA and f.ID_ORGAO = l.ID_ORGAO and f.ID_EXERCICIO = l.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "where (substring(r.ID_RECEITA from 1 for 6) = '172201'\n"
                    + "and substring(r.ID_RECEITA from 7 for 2) not in ('13', '99') or\n"
                    + " substring(r.ID_RECEITA from 1 for 4) = '1721'\n"
                    + "and substring(r.ID_RECEITA from 5 for 2) in ('01', '36'))\n"
                    + "and substring(ru.ID_RECEITA from 1 for 2) in ('95', '97') \n"
                    + "and extract(month from l.DATA) = " + referencia + "\n"
                    + "and l.ID_ORGAO = ?\n"
                    + "and l.ID_EXERCICIO = ?";

            System.out.println(sql);
            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getDouble(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //Pagamento de Resto
    private double getPagtoResto(int referencia) {
        // Sums payments on EMR or SER empenhos in the current exercicio from February through
        // month referencia; January is never included, and referencia 1 leaves the range empty,
        // giving 0. The recurso test is a four-character text range from '9120' to '9129', or a
        // 012 prefix.
        try {
            String sql = "select sum(p.VALOR)\n"
                    + " from CONTABIL_PAGAMENTO p\n"
                    + " inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                    + " inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + " inner join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO\n"
                    + " where E.TIPO_DESPESA IN ('EMR', 'SER')\n"
                    + " and (substring(p.ID_RECURSO from 1 for 4) between '9120' and '9129'\n"
                    + " or substring(p.ID_RECURSO from 1 for 3) = '012')\n"
                    + " and extract(month from p.DATA) >= 2 and extract(month from p.DATA) <= ?\n"
                    + " and p.ID_ORGAO = ? and p.ID_EXERCICIO = ?";

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setInt(1, referencia);
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);

            ResultSet rs = ps.executeQuery();
            rs.next();

            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /**
     * Computes, through the end of month referencia, the amount still open on EMR empenhos of
     * earlier exercicios whose recurso, on the ficha or on the empenho, lies numerically between
     * 012000000 and 012999999. The query lists the empenhos; for each row getEmpenhado gives the
     * amount net of CONTABIL_VARIACAO entries and getPago the payments, and the result is the
     * difference of their sums. Example: 1000 empenhado, 100 cancelled and 300 paid leave 600.
     */
    private double getRestosPagarAberto(int referencia) {
        double empenho = 0;
        double pago = 0;

        try {
            String sql = "SELECT E.ID_EMPENHO AS EMPENHO, (COALESCE( E.VALOR, 0.00) -\n"
                    + "(COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "WHERE E.ID_EMPENHO = EE.ID_EMPENHO AND E.ID_ORGAO = EE.ID_ORGAO AND E.ID_EXERCICIO = EE.ID_EXERCICIO\n"
                    + "AND EE.TIPO_DESPESA IN('EMR', 'SER') AND P.ID_EXERCICIO < " + Global.exercicio + "), 0.00) -\n"
                    + "COALESCE( (SELECT SUM(V.VALOR) * -1 \n"
                    + "     FROM CONTABIL_VARIACAO V \n"
                    + "     left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "     left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                    + "     WHERE  (p.ID_PLANO IN ('632910100', '631990000') or V.ID_FICHA IN (8, 50, 53, 54))\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND V.ID_EMPENHO = E.ID_EMPENHO\n"
                    + "AND V.ANO = E.ID_EXERCICIO), 0.00))) AS VALOR, E.ID_EXERCICIO AS EXERCICIO, E.TIPO_DESPESA AS DESPESA\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio + " \n"
                    + " and E.TIPO_DESPESA IN ('EMR')\n"
                    + "and (cast(R.ID_RECURSO as integer) between 012000000 and 012999999\n"
                    + "or cast(E.ID_RECURSO as integer) between 012000000 and 012999999) \n"
                    + "ORDER BY R.ID_RECURSO, E.DATA";

            // Each listed empenho costs three more queries: one in getPago and two in
            // getEmpenhado.
            Statement s = this.transacao.createStatement();
            ResultSet rs = s.executeQuery(sql);
            while (rs.next()) {
                pago += getPago(Util.extrairInteiro(rs.getString("EMPENHO")), Util.extrairInteiro(rs.getString("EXERCICIO")), rs.getString("DESPESA"), referencia);
                empenho += getEmpenhado(Util.extrairInteiro(rs.getString("EMPENHO")), Util.extrairInteiro(rs.getString("EXERCICIO")), rs.getString("DESPESA"), referencia);
            }

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        return empenho - pago;
    }

    /**
     * Sums revenue entries of the current exercicio from January through month referencia for two
     * exact receita codes. The inner joins still require the receita to have three ancestor
     * levels.
     */
    private double getRendimento(int referencia) {
        try {
            String sql = "select sum(l.VALOR) \n"
                    + "from CONTABIL_LANCTO_RECEITA l\n"
                    + "inner join CONTABIL_FICHA_RECEITA f on f.ID_FICHA = l.ID_FICHA and f.ID_ORGAO = l.ID_ORGAO and f.ID_EXERCICIO = l.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA ru on ru.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "where l.ID_ORGAO = ?\n"
                    + "and l.ID_EXERCICIO = ?\n"
                    + "and extract(month from l.DATA) <= ?\n"
                    + "and r.ID_RECEITA in ('13210105001', '13250105001')";
            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ps.setInt(2, Global.exercicio);
            ps.setInt(3, referencia);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getDouble(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * id_receita is a ready SQL list of quoted eight-character codes, such as
     * '17215001','17215101', placed into the IN clause as given. The sum is negated, so entries
     * summing to -300 give 300, and no match gives 0. The year comes from the exercicio argument
     * rather than Global.exercicio, which lets callers read the previous year; it also picks the
     * grandparent A code around 2015.
     */
    private double getFundebRetido(String id_receita, int referencia, int exercicio) {

        String condicao = exercicio < 2015 ? "95" : "97";

        String sql = "SELECT SUM(L.VALOR) * -1 FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "WHERE TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('" + condicao + "')\n"
                + "AND  extract(month from L.DATA) = " + referencia;

        try {

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getDouble(1);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the EMR amount of one empenho net of cancellations through the end of month
     * referencia. Cancellations are CONTABIL_VARIACAO rows for the empenho, orgao and year
     * id_exercicio, dated up to a cutoff built as Global.exercicio, referencia and the day from
     * Funcao.getUltimoDiaMes; their sum is negated. Example: empenho rows totalling 1000 and
     * variação rows totalling -100 give 1000 - 100 = 900.
     */
    public double getEmpenhado(int id_empenho, int id_exercicio, String tipo_despesa, int referencia) {

        double vl_cancelado = 0;
        double aux = 0;

        try {

            // Global.condVariacao is placed after WHERE as raw SQL, so it must be a valid
            // condition over the aliases V, e and p used in this query.
            String whereSql = Global.condVariacao;

            String sql = "";

            sql = "SELECT SUM(V.VALOR) AS VALOR \n"
                    + "FROM CONTABIL_VARIACAO V\n"
                    + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "WHERE " + whereSql + " AND V.ID_EMPENHO = " + id_empenho + "\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.DATA <=  '" + Global.exercicio + "-" + referencia + "-" + Funcao.getUltimoDiaMes(Global.exercicio, referencia) + "' AND V.ANO = " + id_exercicio;

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            rs.next();
            //o sinal de menos serve para inverter o sinal do cancelamento
            vl_cancelado = Util.extrairDouble((rs.getDouble(1) * -1));

            // The empenho total has no date bound: every EMR row with this number, orgao and year
            // counts, whatever referencia is.
            sql = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_EMPENHO "
                    + "WHERE ID_EMPENHO = " + id_empenho + " "
                    + "AND TIPO_DESPESA IN ('EMR') "
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + id_exercicio;

            PreparedStatement ps1 = this.transacao.prepareStatement(sql);
            ResultSet rs1 = ps1.executeQuery();

            rs1.next();

            aux = rs1.getDouble(1);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);

        }
        return aux - vl_cancelado;
    }

    /**
     * Sums the payments of one empenho number and year across TIPO_DESPESA EMR, ERA, SER and SRA,
     * dated up to the end of month referencia of Global.exercicio. The month is written without
     * padding, and there is no lower date bound, so payments from earlier exercicios are included.
     */
    public double getPago(int id_empenho, int id_exercicio, String tipo_despesa, int referencia) {
        double valor = 0;

        try {
            String sql = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') "
                    + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND E.ID_EXERCICIO = " + id_exercicio
                    + " AND P.DATA <= '" + Global.exercicio + "-" + referencia + "-" + Funcao.getUltimoDiaMes(Global.exercicio, referencia) + "'";

            PreparedStatement ps = this.transacao.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            rs.next();
            valor = rs.getDouble(1);

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return valor;
    }
}
