/*
 * Lists, for the current órgão, every empenho of type 'EMR' from the current exercício or earlier
 * whose remaining balance is not zero. The balance is the empenho value minus cancelled and paid
 * amounts, and four aggregate queries are run for each row to get them. The rows are either
 * wrapped in Tabela beans and handed to a compiled Jasper report, or written directly into an XLS
 * sheet. Both paths share the Acesso connection and one progress dialog. The constructor opens
 * that dialog, and exibirRelatorio disposes it at the end.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Each instance owns one progress dialog, which opens as soon as the instance is constructed.
 */
public class RptRestoInscritoPorRecurso {

    /**
     * Database access used by every query in this class.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Chooses the output in exibirRelatorio: true opens an on-screen viewer, false sends the
     * report straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * The dialog's minimum is set here, and getRelatorio or exportar sets the maximum later from
     * the row count.
     */
    public RptRestoInscritoPorRecurso(Acesso a, Boolean visualizar) {
        acesso = a;
        ver_tela = visualizar;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away, so it shows before the long queries that follow take over
        // the thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Loads the rows first, then the órgão header data, then fills the report. secretaria and
     * setor are never assigned, so those two parameters reach the template as null.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        java.sql.ResultSet qry = acesso.getQuery(sql);
        String orgao = null;
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If no órgão row comes back, the getters throw,
            // the catch below logs it, and the report still runs with orgao, cidade, estado and
            // the logo left null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no brasão bytes the icon stays empty, and its getImage() returns null for the
        // "logo" parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user's name, " - ", then today's date as formatted by Util.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new java.util.HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        net.sf.jasperreports.engine.JasperPrint impressao = null;
        try {
            // The template is read from the classpath. If it is missing or filling fails, the
            // catch shows an error dialog instead of a report.
            InputStream input = getClass().getResourceAsStream("/rpt/restoinscritoporrecurso.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog before printing, and the false argument skips the
                // printer selection dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after success and after failure alike, so the dialog is gone once this method
        // returns.
        progress.dispose();
    }

    /**
     * Writes a header row, then one row per empenho, using the same query, balance arithmetic and
     * filter as getRelatorio. Here the year and the empenho number go into the cells as numbers,
     * not as labels.
     */
    public void exportar(String caminho) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();

        int r = 0;
        HSSFRow linha = sheet.createRow(r++);

        linha.createCell(0).setCellValue("Data");
        linha.createCell(1).setCellValue("Exercicio");
        linha.createCell(2).setCellValue("Empenho");
        linha.createCell(3).setCellValue("Recurso");
        linha.createCell(4).setCellValue("Fornecedor");
        linha.createCell(5).setCellValue("Despesa");
        linha.createCell(6).setCellValue("Unidade");
        linha.createCell(7).setCellValue("Não Processado");
        linha.createCell(8).setCellValue("Processado");
        linha.createCell(9).setCellValue("Restos");

        // Column positions used below: 0 date, 1 empenho number, 3 fornecedor name, 4 despesa, 5
        // and 6 recurso id and name, 7 unidade, 8 value, 9 exercício. The inner joins drop
        // empenhos with no matching ficha, subfunction or parent function. The left joins keep
        // rows that have no despesa, fornecedor or recurso.
        String sql = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME, D.ID_DESPESA, R.ID_RECURSO, R.NOME, FH.ID_UNIDADE, E.VALOR, E.ID_EXERCICIO, FU.ID_FUNCAO, FU.NOME, SF.ID_FUNCAO, SF.NOME\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "ORDER BY R.ID_RECURSO, R.NOME, E.ID_EXERCICIO, E.ID_EMPENHO";
        Vector qry = acesso.getVector(sql);
        // With an empty result the maximum becomes -1 and the loop body never runs.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            // Each row costs four more queries, keyed by the empenho number and its exercício.
            double vl_cancelado = getCancelado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_processado = getProcessado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_pagamento = getPagamento(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            // Example: value 1000, cancelled 100, non-processed cancelled 50, paid 200 gives resto
            // 650. Liquidated 600 becomes processado 600 - (100 + 200) = 300, so não processado is
            // 650 - 300 = 350.
            double vl_resto = Util.extrairDouble(itm[8]) - (vl_cancelado + vl_canceladoNP + vl_pagamento);
            double vl_naoprocessado = 0.00d;
            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
            // A balance of exactly zero leaves não processado at 0, whatever processado holds.
            if (vl_resto != 0) {
                vl_naoprocessado = vl_resto - vl_processado;
            }
            // Half a cent is added before Util.truncarValor cuts to two decimals. A balance of
            // 0.004 becomes 0.009, cuts to 0.00 and is skipped, while 0.005 becomes 0.01 and is
            // kept.
            if (Util.truncarValor(vl_resto + 0.005, 2) != 0) {
                linha = sheet.createRow(r++);

                // Numbering of rows continues from r, so skipped empenhos leave no blank rows.
                linha.createCell(0).setCellValue(Util.parseSqlToBrDate(itm[0]));
                linha.createCell(1).setCellValue(Util.extrairInteiro(itm[9]));
                linha.createCell(2).setCellValue(Util.extrairInteiro(itm[1]));
                linha.createCell(3).setCellValue(Util.extrairStr(itm[5]) + " " + Util.extrairStr(itm[6]));
                linha.createCell(4).setCellValue(Util.extrairStr(itm[3]));
                linha.createCell(5).setCellValue(Util.extrairStr(itm[4]));
                // Formats the unit code with the ##.##.## mask.
                linha.createCell(6).setCellValue(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
                linha.createCell(7).setCellValue(vl_naoprocessado);
                linha.createCell(8).setCellValue(vl_processado);
                linha.createCell(9).setCellValue(vl_resto);
            }
        }

        try {
            // Creates an empty file at the path before the stream opens it. Failures here are
            // reported through Util.erro and the method goes on.
            Util.criarArquivoBranco(caminho);
            FileOutputStream saida = new FileOutputStream(caminho);
            workbook.write(saida);
            saida.close();
        } catch (FileNotFoundException ex) {
            Util.erro("Falha ao criar arquivo.", ex);
        } catch (IOException ex) {
            Util.erro("Falha ao escrever no arquivo.", ex);
        }

        // Shown even when writing failed above, since both catches fall through to this line.
        Util.mensagemInformacao("Restos exportados com sucesso!");

    }

    /**
     * Builds the bean list for exibirRelatorio. Every field is set before the balance filter, and
     * beans that fail the filter are simply not added.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql = "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.NOME, D.ID_DESPESA, R.ID_RECURSO, R.NOME, FH.ID_UNIDADE, E.VALOR, E.ID_EXERCICIO, FU.ID_FUNCAO, FU.NOME, SF.ID_FUNCAO, SF.NOME\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "ORDER BY R.ID_RECURSO, R.NOME, E.ID_EXERCICIO, E.ID_EMPENHO";
        // Same statement, column order and progress handling as in exportar.
        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            // Tabela is a non-static inner class, so it needs this enclosing instance to be
            // created.
            Tabela tab = this.new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            // The label keeps the "EXERCÍCIO: " prefix because the report shows this text as it
            // is.
            tab.setExercicio("EXERCÍCIO: " + Util.extrairStr(itm[9]));
            // Empenho 45 of exercício 2012 becomes "45/2012".
            tab.setId_empenho(Util.extrairStr(itm[1]) + "/" + Util.extrairStr(itm[9]));
            tab.setId_recurso(Util.extrairStr(itm[5]));
            tab.setRecurso(Util.extrairStr(itm[5]) + " " + Util.extrairStr(itm[6]));
            tab.setFornecedor(Util.extrairStr(itm[3]));
            tab.setDespesa(Util.extrairStr(itm[4]));
            tab.setId_unidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));
            double vl_cancelado = getCancelado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_canceladoNP = getCanceladoNP(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_processado = getProcessado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_pagamento = getPagamento(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[9]));
            double vl_resto = Util.extrairDouble(itm[8]) - (vl_cancelado + vl_canceladoNP + vl_pagamento);
            double vl_naoprocessado = 0.00d;
            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
            if (vl_resto != 0) {
                vl_naoprocessado = vl_resto - vl_processado;
            }
            // valor1 holds não processado, valor2 processado and valor3 the remaining balance. The
            // same three values go into columns 7, 8 and 9 of the spreadsheet.
            tab.setValor1(vl_naoprocessado);
            tab.setValor2(vl_processado);
            tab.setValor3(vl_resto);
            if (Util.truncarValor(vl_resto + 0.005, 2) != 0) {
                lista.add(tab);
            }
        }
        return lista;
    }

    /**
     * Sums the liquidations of the empenho with this number and exercício, across types EMR, SER
     * and SRA, for liquidation dates whose year is up to the current exercício. An aggregate with
     * no GROUP BY always returns exactly one row, so reading row 0 is fine even when nothing
     * matches.
     */
    private double getProcessado(int id_empenho, int ano) {
        String sql = "SELECT SUM(L.VALOR) \n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums the cancellation variations for this empenho, negated so that callers subtract a
     * positive amount. The filter depends on Global.exercicio, not on the empenho's own year. From
     * 2013 on, a variation also counts when its event's plan account matches.
     */
    private double getCancelado(int id_empenho, int ano) {
        String whereSql2 = "";
        if (Global.exercicio < 2013) {
            whereSql2 = "V.ID_FICHA IN (8, 53)";
        } else {
            whereSql2 = "(p.ID_PLANO IN ('632910100') or V.ID_FICHA IN (8, 53))";
        }

        // Because of the left joins, a variation with no matching event still passes the
        // ACERTO_SYRIRIA test through the IS NULL branch.
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE " + whereSql2 + " AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano + "\n"
                + "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Follows the same pattern as getCancelado but with different fichas and a different plan
     * account. The result goes into the balance and does not touch the processado deduction.
     */
    private double getCanceladoNP(int id_empenho, int ano) {
        String whereSql1 = "";
        if (Global.exercicio < 2013) {
            whereSql1 = "V.ID_FICHA IN (50, 54)";
        } else {
            whereSql1 = "(p.ID_PLANO IN ( '631990000') or V.ID_FICHA IN (50, 54))";
        }

        // V.ANO selects the empenho's year, and V.ID_EXERCICIO limits the variations to the
        // current exercício or earlier.
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE " + whereSql1 + "  AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + " AND V.ANO = " + ano + "\n"
                + "AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums the payments made in exercícios up to the current one for the empenho with this number
     * and year, across types EMR, SER and SRA.
     */
    private double getPagamento(int id_empenho, int ano) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource. The Jasper template reaches each field through its
     * getter name, so renaming a getter breaks the matching report field.
     */
    public class Tabela {

        private String data;
        private String id_empenho;
        private String exercicio;
        private String fornecedor;
        private String despesa;
        private String id_recurso;
        private String id_unidade;
        /**
         * valor1, valor2 and valor3 hold não processado, processado and the remaining balance, in
         * that order.
         */
        private double valor1;
        private double valor2;
        private double valor3;
        private String recurso;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getId_recurso() {
            return id_recurso;
        }

        public void setId_recurso(String id_recurso) {
            this.id_recurso = id_recurso;
        }

        public String getId_unidade() {
            return id_unidade;
        }

        public void setId_unidade(String id_unidade) {
            this.id_unidade = id_unidade;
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

        public String getExercicio() {
            return exercicio;
        }

        public void setExercicio(String exercicio) {
            this.exercicio = exercicio;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }
    }
}
