/*
 * Builds a Jasper payment report. The constructor stores the caller's SQL, titles, date range and
 * layout flags, and opens a progress dialog. exibirRelatorio then reads the orgao header data,
 * asks getRelatorio for one Tabela bean per row of that SQL, fills one of three compiled reports,
 * and either shows it or sends it to the printer. For each row, getRelatorio sums payments in the
 * date range through getPago, looks up a payment order through getOp, and uses estaProcessado to
 * place the amount in valor or valor2. estaProcessado combines the totals from getCancelado,
 * getCanceladoNP, getProcessado and getPagamento, all run on the access object's connection. Most
 * queries are scoped by Global.Orgao.id and Global.exercicio, which must be set before use.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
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

public class RptPagtoProcessa {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL run by getRelatorio, whose result columns are read by position: 0 date, 1 entry id, 2
     * sub-entry number, 3 supplier, 4 account, 5 document, 7 registration id, 8 to 11 expense
     * codes and names, 9 resource when grouped, and 12 year. Changing the query's column order
     * breaks the report.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private String tipo = "";
    private String tipo_sub = "";
    /**
     * True opens a viewer window; false prints directly without showing the report.
     */
    private Boolean ver_tela = true;
    private String data1;
    private String data2;
    /**
     * 0 selects the payment layout, plain or grouped. Any other value selects the
     * pagtocateconomica layout and fills the two expense columns.
     */
    private int opcao;
    /**
     * Only consulted when opcao is 0.
     */
    private boolean agrupado;

    public RptPagtoProcessa(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, String data1, String data2, int opcao, boolean agrupado) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.tipo = tipo;
        this.opcao = opcao;
        this.agrupado = agrupado;

        // Missing bounds default to the whole exercise, 1 January to 31 December of
        // Global.exercicio. Both bounds are later concatenated into SQL as-is, so caller-supplied
        // values must already be in the form Util.parseSqlDate returns.
        if (data1 == null) this.data1 = Util.parseSqlDate("01/01/" + Global.exercicio);
        else this.data1 = data1;

        if (data2 == null) this.data2 = Util.parseSqlDate("31/12/" + Global.exercicio);
        else this.data2 = data2;

        // The dialog is shown before any query runs. Calling update with its own Graphics forces
        // an immediate paint, so the label appears before the queries start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // In getRelatorio, sub-entries (number column above zero) get this fixed value, while
        // whole entries get the caller's tipo.
        tipo_sub = "SER";
    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // getRelatorio runs before the header query and drives the progress bar opened in the
        // constructor.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Expects one orgao row. If reading fails, the error is only logged: orgao and estado
            // stay null, the logo stays an empty image, and the report still fills.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // The user name, then " - ", then today's date as formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        InputStream input;
        JasperPrint impressao = null;
        try {
            // Layout choice: opcao 0 with agrupado uses pagtoprocessaAgrupado, opcao 0 without it
            // uses pagtoprocessa, and any other opcao uses pagtocateconomica. All three are loaded
            // from the classpath.
            if (opcao == 0) {
                if (agrupado) {
                    input = this.getClass().getResourceAsStream("/rpt/pagtoprocessaAgrupado.jasper");
                } else input = this.getClass().getResourceAsStream("/rpt/pagtoprocessa.jasper");
            } else input = this.getClass().getResourceAsStream("/rpt/pagtocateconomica.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // Passing false means closing the viewer does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first. printReport with false skips the print
                // dialog and sends the job to the default printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, showing or printing ends here. The method then
            // falls through to dispose the progress dialog.
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs cmd once and turns each row into a Tabela. Each row issues several extra queries
     * (getOp, getPago, estaProcessado and its four totals), so the cost grows with the row count.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Object[] itm;
        Vector qry = acesso.getVector(cmd);
        // The maximum is size - 1 because setProgress receives the zero-based index; for 50 rows
        // the bar goes from 0 to 49.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            String tipo_e;
            // A positive number in column 2 marks a sub-entry. Its id shows the entry formatted
            // with "0000", a slash, and the number formatted with "000"; otherwise only the entry
            // is shown.
            if (Util.extrairInteiro(itm[2]) > 0) {
                tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
                tipo_e = tipo_sub;
            } else {
                tab.setId_empenho(Util.formatar("0000", itm[1]));
                tipo_e = tipo;
            }
            tab.setFornecedor(Util.extrairStr(itm[3]));
            tab.setConta(Util.extrairStr(itm[4]));
            tab.setDocumento(Util.extrairStr(itm[5]));
            // Column 7 is the registration id that links payments and payment orders; both getOp
            // and getPago query by it.
            tab.setOp(getOp(Util.extrairInteiro(itm[7])));
            // The expense mask depends on Global.exercicio: before 2013 it has 8 digit places,
            // from 2013 on it has 11. Columns 8/9 and 10/11 give the code and name for the two
            // expense columns.
            if (opcao == 1) {
                if (Global.exercicio < 2013) {
                    tab.setDespesa(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[8])) + " - " + Util.extrairStr(itm[9]));
                    tab.setDespesa_2(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[10])) + " - " + Util.extrairStr(itm[11]));
                } else {
                    tab.setDespesa(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[8])) + " - " + Util.extrairStr(itm[9]));
                    tab.setDespesa_2(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[10])) + " - " + Util.extrairStr(itm[11]));
                }
            } else {
                // In the grouped layout, column 9 is the resource and column 12 the year; the
                // plain layout leaves both unset.
                if (agrupado) {
                    tab.setIdRecurso(Util.extrairStr(itm[9]));
                    tab.setExercicio(Util.extrairInteiro(itm[12]));
                }
            }
            // Counts only payments dated between data1 and data2 in Global.exercicio, whichever
            // column the amount ends up in.
            double vl_pago = getPago(Util.extrairInteiro(itm[7]));
            // Passes column 1 (entry), column 12 (year) and column 2 (number) as id, year and
            // number. The same amount goes to valor when processed and to valor2 otherwise, so
            // each row fills exactly one of the two.
            boolean processado = estaProcessado(acesso.getConexao(), Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[12]), Util.extrairInteiro(itm[2]));
            if (processado) {
                tab.setValor(vl_pago);
            } else {
                tab.setValor2(vl_pago);
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * An aggregate query without GROUP BY always returns one row, so v.get(0) exists even when no
     * payment matches.
     */
    public double getPago(int id_regempenho) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                "WHERE P.ID_REGEMPENHO = " + id_regempenho + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.DATA BETWEEN " + data1 + " AND " + data2;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Returns the first order id found for the registration, or "" when it has no order item. With
     * no ORDER BY, the database decides which order comes first when there are several.
     */
    private String getOp(int id_regEmpenho) {
        String sql;
        sql = "SELECT OI.ID_ORDEM\n" +
                "FROM CONTABIL_ORDEM_ITEM OI \n" +
                "WHERE  OI.ID_REGEMPENHO =" + id_regEmpenho;
        Vector v = acesso.getVector(sql);
        if (v.isEmpty()) {
            return "";
        } else {
            return Util.extrairStr(((Object[]) v.get(0))[0]);
        }
    }

    // Indica se o resto a pagar do empenho deve ser tratado como processado
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        // Only an 'EMR' entry with this orgao, id and year is examined. The remainder is its value
        // minus cancelled, non-processed cancelled and paid amounts. The processed part is the
        // liquidated total rounded up to cents, minus cancelled and paid. The non-processed part
        // is the remainder minus the processed part.
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                // Example: VALOR 1000, cancelled 100, non-processed cancelled 50 and paid 200 give
                // vl_resto 650.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                qry.getStatement().close();
                double vl_naoprocessado = 0;
                // CEILING to 2 decimals turns 600.001 into 600.01. Continuing the example with a
                // liquidated total of 600: vl_processado becomes 600 - (100 + 200) = 300, and
                // vl_naoprocessado becomes 650 - 300 = 350.
                BigDecimal bd_vl_processado = BigDecimal.valueOf(vl_processado).setScale(2, RoundingMode.CEILING);

                vl_processado = Util.extrairDouble(bd_vl_processado);
                vl_processado -= (vl_cancelado + vl_pagamento);
                // When nothing remains, vl_naoprocessado stays 0 and the entry ends up reported as
                // processed.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }
                // With both parts positive (300 and 350 in the example), the answer depends on
                // whether a 'SER' sub-entry with the same id, year and number has a liquidation.
                // For years up to 2017 only liquidations dated before Global.exercicio count; for
                // later years only those dated in the entry's own year.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    String condicao = "\nAND e.TIPO_DESPESA = 'SER'";

                    if (ano <= 2017) condicao += "\n and extract(year from l.DATA) < " + Global.exercicio;
                    else condicao += "\n and extract(year from l.DATA) = " + ano;

                    sql = "SELECT count(*)\n" +
                            "from CONTABIL_LIQUIDACAO l\n" +
                            "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                            "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
                            "AND e.NUMERO = " + numero +
                            condicao;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    int qtd = qry.getInt(1);
                    qry.getStatement().close();
                    if (qtd > 0) return true;
                    else return false;
                } else if (vl_processado > 0 && vl_naoprocessado == 0 || vl_naoprocessado <= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                qry.getStatement().close();
                // Non-'EMR' or missing entries are logged and return false, so getRelatorio puts
                // their payment in valor2.
                System.out.println("Problema no empenhho: " + id_empenho + " exercicio: " + ano);
                return false;
            }
        } catch (Exception e) {
            // SQL failures are wrapped in RuntimeException. It propagates through getRelatorio and
            // out of exibirRelatorio, since getRelatorio is called outside its try block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Liquidated total, branched on the entry year ano. Before 2013 it sums liquidations of 'EMR',
     * 'SER' and 'SRA' entries dated in any year before Global.exercicio, excluding one plan
     * account via the join on ID_APLICACAO. From 2013 it sums only liquidations dated in the
     * entry's own year.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) \n" +
                    "FROM CONTABIL_LIQUIDACAO L \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
                    "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                    "and p.ID_PLANO <> '212160203'\n" +
                    "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;
        } else {
            sql = "SELECT SUM(L.VALOR) \n" +
                    "FROM CONTABIL_LIQUIDACAO L \n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
                    "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                    "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND EXTRACT(YEAR FROM L.DATA) = " + ano;
        }
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // getDouble returns 0 for a NULL SUM, so an entry with no matching liquidation
            // contributes 0.
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Cancelled total from CONTABIL_VARIACAO, sign flipped by * -1; variations summing to -120
     * yield 120. The filter is chosen by Global.exercicio, not by ano. It is limited to variations
     * of earlier exercises whose ANO is the entry year, with ID_EXTRA 1 and events not flagged
     * 'S'.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String whereSql = "";
        if (Global.exercicio < 2013) whereSql = "V.ID_FICHA IN (8, 53)";
        else whereSql = "(p.ID_PLANO IN ('632990000', '632910200', '632910100', '632910000') or V.ID_FICHA IN (8, 53))";
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE " + whereSql + "\n" +
                " AND V.ID_EMPENHO = " + id_empenho + "\n" +
                " AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                " AND V.ID_EXERCICIO < " + Global.exercicio +
                " AND V.ANO = " + ano + "\n" +
                " AND ID_EXTRA = 1\n" +
                " AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Same shape as getCancelado, but with fichas 50 and 54 and its own plan list. estaProcessado
     * subtracts this value from the remainder but not from the processed part.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String whereSql;
        if (Global.exercicio < 2013) whereSql = "V.ID_FICHA IN (50, 54)";
        else whereSql = "(p.ID_PLANO IN ('631910000', '631990000') or V.ID_FICHA IN (50, 54))";
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n" +
                "\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                " WHERE " + whereSql + "\n" +
                " AND v.ID_EMPENHO = " + id_empenho + "\n" +
                " AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                " AND V.ID_EXERCICIO < " + Global.exercicio +
                " AND V.ANO = " + ano + "\n" +
                " AND ID_EXTRA = 1\n" +
                " AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Payments made in exercises before Global.exercicio for 'EMR', 'SER' and 'SRA' entries with
     * this id and year and ID_EXTRA 1. There is no number filter, so sub-entries sharing id and
     * year are summed together. The data2 cut-off is added only when Util.isDate accepts data2.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO < " + Global.exercicio;
        if (Util.isDate(data2)) {
            sql += "\nAND P.DATA <= " + data2;
        }
        sql += "\nAND E.ID_EMPENHO = " + id_empenho +
                "\n AND E.ID_EXERCICIO = " + ano +
                "\n AND E.ID_EXTRA = 1";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads each report field through the getter of
     * the same name, so renaming a getter detaches the matching field in the .jasper layouts.
     * Being a non-static inner class, it is created through a RptPagtoProcessa instance.
     */
    public class Tabela {
        private String data;
        private String id_empenho;
        private String fornecedor;
        private String conta;
        private String documento;
        private String numero;
        /**
         * getRelatorio sets either valor (processed) or valor2 (not processed) per row; the other
         * stays 0.
         */
        private double valor;
        private double valor2;
        private String op;
        /**
         * The two expense fields are filled only when opcao is 1.
         */
        private String despesa;
        private String despesa_2;
        /**
         * Set only for the grouped payment layout, together with idRecurso.
         */
        private int exercicio;
        private String idRecurso;

        public int getExercicio() {
            return exercicio;
        }

        public void setExercicio(int exercicio) {
            this.exercicio = exercicio;
        }

        public String getIdRecurso() {
            return idRecurso;
        }

        public void setIdRecurso(String idRecurso) {
            this.idRecurso = idRecurso;
        }

        public String getDespesa_2() {
            return despesa_2;
        }

        public void setDespesa_2(String despesa_2) {
            this.despesa_2 = despesa_2;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }
    }
}
