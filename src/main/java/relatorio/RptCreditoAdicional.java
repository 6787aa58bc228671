/*
 * Builds a Jasper report of additional budget credits for the current exercise, with one row per
 * organ, credit kind, law and decree within a date range, and then shows it on screen or prints
 * it. The constructor stores the range and the organ list and opens a progress dialog at once.
 * exibirRelatorio calls getRelatorio to turn each grouped row into a Tabela bean, reads header and
 * signature values from the organ and exercise tables, and fills the compiled report. getRelatorio
 * calls getCredito once per credit type to sum values, and calls getHistorico and getDataLei for
 * the text columns. All queries share data1, data2, Global.exercicio and the acesso connection,
 * and exibirRelatorio disposes the progress dialog at the end.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptCreditoAdicional {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Placed as-is inside the IN (...) list of the main query, so it must already be a
     * comma-separated list of organ ID literals in SQL form.
     */
    private String cmd = "";
    /**
     * Passed to Util.parseSqlDate for every BETWEEN filter and shown unchanged in the report
     * subtitle.
     */
    private String data1, data2;
    /**
     * True opens a JasperViewer window; false prints directly.
     */
    private Boolean ver_tela = true;

    public RptCreditoAdicional(Dialog dlg, Acesso acesso, Boolean visualizar, String data1, String data2, String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.cmd = condicao;

        // The dialog is shown from the constructor so it is visible while getRelatorio runs its
        // queries; its maximum is set later, once the row count is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label appears before the queries start.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // Runs first so the progress bar advances while rows are built; the report receives the
        // rows in the order given by the main query's ORDER BY.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // obtendo dados correspondentes ao orgão do cabecalho
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first row is read; if any of these calls throws, the error is logged and orgao,
        // cidade, estado and the crest bytes stay null.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The crest bytes are decoded by the AWT toolkit; the image goes to the report only when
        // bytes were found, otherwise no logo parameter is set.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names declared in the compiled report; values still null,
        // such as setor, reach the report as null.
        Map parametros = new HashMap();
        parametros.put("subtitulo", "REFERÊNCIA:  " + data1 + " até " + data2);
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // The three signature names and their positions come from the row of the current exercise;
        // this lookup is outside any try block, so an exception here propagates to the caller.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            // Loads the compiled template from the classpath; filling reads each Tabela through
            // its getters.
            InputStream input = this.getClass().getResourceAsStream("/rpt/creditoadcional.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The viewer is created with exit-on-close false, so closing it does not end the
            // application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hidden before printing; in the viewer case it stays visible until the dispose
                // below.
                progress.setVisible(false);
                // false skips the print dialog and sends the report straight to the default
                // printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached whether filling succeeded or failed, and closes the dialog opened by the
        // constructor.
        progress.dispose();
    }

    /**
     * Returns one Tabela per group of law, decree, credit kind and organ; an empty result gives an
     * empty list.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        // Consulta inicial: leis e decretos no periodo especificado

        String sql = "SELECT C.ID_LEI, L.DATA, C.ID_DECRETO, min(D.DATA), c.CREDITO_ADICIONAL, c.ID_ORGAO, o.NOME\n"
                + "FROM CONTABIL_CREDITO C\n"
                + "left join CONTABIL_DECRETO D ON D.ID_DECRETO = C.ID_DECRETO AND D.ID_ORGAO = C.ID_ORGAO AND C.ID_TIPOCRED = D.ID_TIPOCRED AND C.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND C.ID_LEI = D.ID_LEI\n"
                + "left join CONTABIL_LEI L ON L.ID_LEI = C.ID_LEI\n"
                + "inner JOIN CONTABIL_ORGAO o ON c.ID_ORGAO = o.ID_ORGAO\n"
                + "WHERE C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND C.DATA between " + Util.parseSqlDate(data1) + "and" + Util.parseSqlDate(data2) + "\n"
                + "AND C.ID_ORGAO in (" + cmd + ")\n"
                + "GROUP BY C.ID_LEI, L.DATA, C.ID_DECRETO, C.CREDITO_ADICIONAL, C.ID_ORGAO, o.NOME\n"
                + "ORDER BY c.ID_ORGAO, c.CREDITO_ADICIONAL, C.ID_LEI, C.ID_DECRETO";

        // Columns by index: 0 law id, 1 law date, 2 decree id, 3 earliest decree date, 4 credit
        // kind, 5 organ id, 6 organ name. min(D.DATA) keeps a single date when several decree rows
        // join the same group, and the left joins keep credits that have no matching decree or law
        // row.
        Vector qry = acesso.getVector(sql);

        // Progress indices run from 0 to size-1, so 12 rows give a maximum of 11, and the last
        // setProgress(11) fills the bar; with no rows the maximum becomes -1.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            // Linha do relatorio
            Tabela tab = new Tabela();

            // The organ column joins the organ ID and the organ name with a space.
            tab.setId_orgao(Util.extrairStr(itm[5]) + " " + Util.extrairStr(itm[6]));
            tab.setId_lei(Util.extrairStr(itm[0]));
            // When the joined law date is null, the date is looked up separately, by law id alone,
            // through getDataLei.
            if ((itm[1] == null)) {
                tab.setData_lei(getDataLei(Util.extrairStr(itm[0])));
            } else {
                tab.setData_lei(Util.parseSqlToBrDate(Util.extrairStr(itm[1])));
            }
            tab.setId_decreto(Util.extrairStr(itm[2]));
            // A missing decree date becomes an empty string rather than null.
            tab.setData_decreto((itm[3] != null) ? Util.parseSqlToBrDate(Util.extrairStr(itm[3])) : "");
            tab.setObservacao(getHistorico(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), Util.extrairStr(itm[4]), Util.extrairStr(itm[5])));

            double vl_anulado = 0;
            double vl_excesso = 0;
            double vl_superavit = 0;
            double vl_credito = 0;
            double vl_reserva = 0;

            // Credit kinds 0 and 1 are both labelled as supplementary, and both branches query
            // getCredito with kind 1.
            if ((Util.extrairStr(itm[4]).equals("0")) || (Util.extrairStr(itm[4]).equals("1"))) {
                // Creditos Suplementares
                tab.setId_tipocred("Créditos Suplementares");

                // Negative entries of types 1 and 5 are summed together; because anulacao selects
                // VALOR < 0, the total is negative and is flipped. Example: -100 and -50 of type 1
                // plus -20 of type 5 give -170, shown as 170.
                vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "1", true, Util.extrairStr(itm[5]));
                vl_anulado += getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "5", true, Util.extrairStr(itm[5]));
                if (vl_anulado < 0) {
                    vl_anulado = vl_anulado * -1;
                }
                // The remaining columns use only positive entries, one type each: types 2, 3, 4
                // and 5 go to valor2 through valor5.
                vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "2", false, Util.extrairStr(itm[5]));
                vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "3", false, Util.extrairStr(itm[5]));
                vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "4", false, Util.extrairStr(itm[5]));
                vl_reserva = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "5", false, Util.extrairStr(itm[5]));

            } else if (Util.extrairStr(itm[4]).equals("2")) {
                // Creditos Especiais
                tab.setId_tipocred("Créditos Especiais");

                // Same column layout as the supplementary branch, filtered on credit kind 2.
                vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "1", true, Util.extrairStr(itm[5]));
                vl_anulado += getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "5", true, Util.extrairStr(itm[5]));
                if (vl_anulado < 0) {
                    vl_anulado = vl_anulado * -1;
                }
                double valor = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "2", false, Util.extrairStr(itm[5]));
                vl_excesso = valor;
                vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "3", false, Util.extrairStr(itm[5]));
                vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "4", false, Util.extrairStr(itm[5]));
                vl_reserva = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "5", false, Util.extrairStr(itm[5]));

            } else if (Util.extrairStr(itm[4]).equals("3")) {
                // Creditos Extraordinarios
                tab.setId_tipocred("Créditos Extraordinários");

                // Kind 3 differs in the last column: valor5 adds the positive entries of types 1
                // and 5, so type 1 feeds both the negative first column and this one.
                vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "1", true, Util.extrairStr(itm[5]));
                vl_anulado += getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "5", true, Util.extrairStr(itm[5]));
                if (vl_anulado < 0) {
                    vl_anulado = vl_anulado * -1;
                }
                vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "2", false, Util.extrairStr(itm[5]));
                vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "3", false, Util.extrairStr(itm[5]));
                vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "4", false, Util.extrairStr(itm[5]));
                vl_reserva = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "1", false, Util.extrairStr(itm[5]));
                vl_reserva += getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "5", false, Util.extrairStr(itm[5]));

            } else if (Util.extrairStr(itm[4]).equals("6")) {
                // Extraordinarios de Contingencia
                tab.setId_tipocred("Extraordinários de Contingência");

                // Kind 6 counts only type 1 as negative and makes no type 5 query, so valor5 stays
                // 0.
                vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", "1", true, Util.extrairStr(itm[5]));
                if (vl_anulado < 0) {
                    vl_anulado = vl_anulado * -1;
                }
                vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", "2", false, Util.extrairStr(itm[5]));
                vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", "3", false, Util.extrairStr(itm[5]));
                vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", "4", false, Util.extrairStr(itm[5]));
            }

            // Any other credit kind still produces a row, with a null type label and all values 0.
            tab.setValor1(vl_anulado);
            tab.setValor2(vl_excesso);
            tab.setValor3(vl_superavit);
            tab.setValor4(vl_credito);
            tab.setValor5(vl_reserva);

            // Adicionando a lista da tabela de itens relacionados aos creditos
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums CONTABIL_CREDITO.VALOR for one organ, decree, law, credit kind and type within the date
     * range. It keeps only negative values when anulacao is true and only positive ones otherwise,
     * so zero entries are never counted.
     */
    public double getCredito(String id_decreto, String id_lei, String credito_adicional, String id_tipocred, boolean anulacao, String idOrgao) {

        String condicao = "";

        // Only kinds 1, 2, 3, 4 and 6 add a filter; any other value leaves the credit kind
        // unrestricted.
        if (credito_adicional.equals("1")) {
            condicao += "\nAND C.CREDITO_ADICIONAL = 1";
        } else if (credito_adicional.equals("2")) {
            condicao += "\nAND C.CREDITO_ADICIONAL = 2";
        } else if (credito_adicional.equals("3")) {
            condicao += "\nAND C.CREDITO_ADICIONAL = 3";
        } else if (credito_adicional.equals("4")) {
            condicao += "\nAND C.CREDITO_ADICIONAL = 4";
        } else if (credito_adicional.equals("6")) {
            condicao += "\nAND C.CREDITO_ADICIONAL = 6";
        }

        if (anulacao) {
            condicao += "\nAND C.VALOR < 0";
        } else {
            condicao += "\nAND C.VALOR > 0";
        }

        // Unlike the main query, these joins are inner, so credits with no matching decree or law
        // row are left out of the sums. The type is inserted unquoted, while the other ids go
        // through Util.quotarStr.
        String sql1 = "select sum(c.VALOR)\n"
                + "from CONTABIL_CREDITO c\n"
                + "INNER JOIN CONTABIL_DECRETO D ON D.ID_DECRETO = C.ID_DECRETO AND D.ID_ORGAO = C.ID_ORGAO AND C.ID_TIPOCRED = D.ID_TIPOCRED AND C.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND C.ID_LEI = D.ID_LEI\n"
                + "INNER JOIN CONTABIL_LEI L ON L.ID_LEI = C.ID_LEI\n"
                + "WHERE C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND c.DATA between " + Util.parseSqlDate(data1) + "and" + Util.parseSqlDate(data2) + "\n"
                + "AND c.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + condicao
                + "\nAND c.ID_DECRETO = " + Util.quotarStr(id_decreto)
                + "\nAND c.ID_TIPOCRED = " + id_tipocred
                + "\nAND c.ID_LEI = " + Util.quotarStr(id_lei);

        // An aggregate sum yields one row, so index 0 is read directly and converted by
        // Util.extrairDouble.
        Vector qry = acesso.getMatrizPura(sql1);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns OBSERVACAO from the first matching decree row, or an empty string if none match;
     * further matching rows are ignored.
     */
    public String getHistorico(String id_decreto, String id_lei, String credito_adicional, String idOrgao) {
        String sql1 = "SELECT D.OBSERVACAO\n"
                + "FROM CONTABIL_DECRETO D\n"
                + "WHERE D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND D.ID_DECRETO = " + Util.quotarStr(id_decreto) + "\n"
                + "AND D.ID_LEI = " + Util.quotarStr(id_lei);
        Vector qry = acesso.getVector(sql1);

        if (qry.size() > 0) {
            Object[] lin = (Object[]) qry.get(0);
            return Util.extrairStr(lin[0]);
        } else {
            return "";
        }
    }

    /**
     * Looks up the latest date recorded for the law id, with no exercise or organ filter, and
     * formats it with Util.parseSqlToBrDate.
     */
    public String getDataLei(String id_lei) {
        String sql1 = "SELECT max(d.DATA)\n"
                + "FROM CONTABIL_LEI D\n"
                + "WHERE D.ID_LEI = " + Util.quotarStr(id_lei);
        Vector qry = acesso.getVector(sql1);

        // An empty result gives an empty string instead of a date.
        if (qry.size() > 0) {
            Object[] lin = (Object[]) qry.get(0);
            return Util.parseSqlToBrDate(lin[0]);
        } else {
            return "";
        }
    }

    /**
     * One report row. JRBeanCollectionDataSource reads it through its getters, so renaming a
     * getter changes the field name the template must use. As a non-static inner class, each
     * instance is tied to a RptCreditoAdicional.
     */
    public class Tabela {

        private String id_tipocred;
        private String id_lei;
        private String data_lei;
        private String id_decreto;
        private String data_decreto;
        private String observacao;
        private String id_orgao;
        /**
         * valor1 through valor5 receive, in order, the flipped negative total and the four
         * positive totals computed in getRelatorio.
         */
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;
        private double valor6;
        private double saldo;

        public String getId_orgao() {
            return id_orgao;
        }

        public void setId_orgao(String id_orgao) {
            this.id_orgao = id_orgao;
        }

        public String getData_decreto() {
            return data_decreto;
        }

        public void setData_decreto(String data_decreto) {
            this.data_decreto = data_decreto;
        }

        public String getData_lei() {
            return data_lei;
        }

        public void setData_lei(String data_lei) {
            this.data_lei = data_lei;
        }

        public String getId_decreto() {
            return id_decreto;
        }

        public void setId_decreto(String id_decreto) {
            this.id_decreto = id_decreto;
        }

        public String getId_lei() {
            return id_lei;
        }

        public void setId_lei(String id_lei) {
            this.id_lei = id_lei;
        }

        public String getId_tipocred() {
            return id_tipocred;
        }

        public void setId_tipocred(String id_tipocred) {
            this.id_tipocred = id_tipocred;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }
    }
}
