/*
 * Builds the budget-execution statement for each expense record ("ficha") and fills a Jasper
 * report with it, shown on screen or sent to the printer. A constructor stores the filter values
 * and opens a progress dialog. exibirRelatorio then calls getRelatorio, which reads every ficha
 * and, for each one, calls getCredito three times, getAnulacao and getEmpenhado to fill one Tabela
 * bean. The fields periodo, data_inicial, data_final, mes and exercicio are shared by every query
 * and choose its date filter. Each instance is meant for one exibirRelatorio call, since that call
 * disposes the dialog at its end.
 */
package relatorio.balancete;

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

public class RptBalanceteExecucao {

    // propriedades
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructors; getRelatorio moves it once per ficha and
     * exibirRelatorio disposes it after the fill, whether or not the fill succeeded.
     */
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Month limit used when periodo is false; credit, annulment and commitment queries take every
     * record from month 1 up to this month, so 3 covers January to March of the exercicio.
     */
    private int mes;
    /**
     * When true, every query filters by the data_inicial to data_final range instead of by month,
     * and the subtitle shows that range.
     */
    private Boolean periodo = false;
    private Date data_inicial;
    private Date data_final;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Pasted unchanged inside "IN (...)" of the ficha query, so it must already be a SQL list of
     * orgao ids.
     */
    private String where;
    /**
     * True opens the report in a viewer; false prints it straight away.
     */
    private Boolean ver_tela = true;

    /**
     * Month-based constructor: periodo keeps its default false, so data_inicial and data_final
     * stay null and no query reads them.
     */
    public RptBalanceteExecucao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;

        // inicia o objeto para exibir o progresso
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its text shows before the long queries begin on this same
        // thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Date-range constructor: data1 and data2 are parsed only when periodo is true; otherwise they
     * are ignored and the month filter applies.
     */
    public RptBalanceteExecucao(Dialog dlg, Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;

        if (this.periodo) {
            data_inicial = componente.Util.parseBrStrToDate(data1);
            data_final = componente.Util.parseBrStrToDate(data2);
        }

        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        // inicia o objeto para exibir o progresso
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Loads the rows first, then the organ header and the signatures, puts them in the parameter
     * map read by the compiled report, and fills it. If the organ query fails, the name, city,
     * state and crest stay null and the report is still built.
     */
    public void exibirRelatorio() {
        // parâmetros
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // prepara a consulta dos dados do órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte[] brasao_bytes = null;

        try {
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();

        // The logo parameter is set only when the crest column held bytes, so the report gets no
        // image instead of an empty one.
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += componente.Util.parseSqlToBrDate(new Date());

        // configura os parâmetros
        Map parametros = new HashMap();
        String subtitulo = "";

        // A range gives "PERÍODO: start À end"; otherwise the title and exercicio are joined, e.g.
        // title "MARÇO" and exercicio "2023" give "REFERÊNCIA: MARÇO/2023".
        if (periodo) {
            subtitulo = "PERÍODO: " + Util.parseSqlToBrDate(data_inicial) + " À " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }

        parametros.put("subtitulo", subtitulo);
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
        
        // selecionando a assinaturas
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

        // gerar relatório
        try {
            // The compiled report is read from the classpath; any failure from here to the print
            // lands in the catch below and shows an error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/balanceteexecucao.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);

                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing, and printReport with false sends the job
                // straight to the default printer without a print dialog.
                progress.setVisible(false);

                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Returns one Tabela per ficha of the exercicio and the organs in where, ordered by unit and
     * then ficha. Each row costs five more queries, so the work grows with the number of fichas.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // Column 6 builds the functional code in SQL from the parent function id, subfunction id,
        // program id, a dot and the project id; column 7, the ficha's organ, limits the per-ficha
        // queries.
        String sql = "SELECT FH.ID_FICHA, FH.ID_UNIDADE, U.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "ORDER BY FH.ID_UNIDADE, FH.ID_FICHA";

        Vector qry = acesso.getMatrizPura(sql);

        // Progress runs over indices 0 to size - 1, matching the values setProgress gets in the
        // loop.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            // Unit and expense codes are formatted with their masks and followed by their names.
            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            tab.setDotacao(Util.extrairDouble(itm[5]));

            double vl_suplementar = getCredito(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), 1);
            double vl_especial = getCredito(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), 2);
            double vl_extraordinario = getCredito(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]), 3);
            double vl_anulacao = getAnulacao(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            // The annulment sum holds only negative credit values, so adding it lowers the total:
            // dotacao 1000, supplementary 200, special 0, extraordinary 50 and annulment -100 give
            // 1150.
            double vl_dotacao = Util.extrairDouble(itm[5]) + vl_suplementar + vl_especial + vl_extraordinario + vl_anulacao;

            tab.setValor1(vl_suplementar);
            tab.setValor2(vl_especial);
            tab.setValor3(vl_extraordinario);
            tab.setValor4(vl_anulacao);
            tab.setValor5(vl_dotacao);

            // The false argument asks for the running total up to mes, matching the credit
            // queries; with periodo it is the date range instead.
            double vl_empenhada = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
            tab.setValor6(vl_empenhada);

            // Remaining balance after commitments: an updated dotacao of 1150 with 400 committed
            // leaves 750.
            double vl_saldo = vl_dotacao - vl_empenhada;
            tab.setSaldo(vl_saldo);

            // adicionar tabela à lista...
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums the positive credits of one ficha and organ; tipo 1, 2 and 3 choose supplementary,
     * special and extraordinary credits through CREDITO_ADICIONAL.
     */
    public double getCredito(String idFicha, String idOrgao, int tipo) {
        String condicao = "";
        String where = "";

        if (tipo == 1) {
            where += " c.CREDITO_ADICIONAL IN (1)";
        } else if (tipo == 2) {
            where += " c.CREDITO_ADICIONAL = 2";
        } else if (tipo == 3) {
            where += " c.CREDITO_ADICIONAL = 3";
        }

        // Here condicao starts with AND because the credit-type test is already the first
        // condition of the WHERE.
        if (periodo) {
            condicao += " AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao += " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE " + where + condicao + " AND C.VALOR > 0"
                + " AND C.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.ID_FICHA = " + idFicha;

        Vector qry = acesso.getMatrizPura(sql);
        // SUM without GROUP BY always returns exactly one row, even when nothing matches, so
        // get(0) exists; a NULL sum is left to Util.extrairDouble.
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums every negative credit of one ficha and organ, whatever its credit type, so the result
     * is zero or negative and is added as it is.
     */
    public double getAnulacao(String idFicha, String idOrgao) {
        String condicao = "";

        if (periodo) {
            // primeira condição do WHERE, sem AND
            condicao = " C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {

            condicao += " EXTRACT(MONTH FROM C.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR) "
                + " FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE " + condicao + " AND C.VALOR < 0"
                + " AND C.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND C.ID_EXERCICIO = " + exercicio
                + " AND C.ID_FICHA = " + idFicha;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums commitments of types EMO and EOA for one ficha and organ. The date range wins when
     * periodo is set; otherwise mensal chooses only month mes (true) or months 1 to mes (false).
     */
    public double getEmpenhado(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";

        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else if (mensal) {
            condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
        } else {
            condicao = " AND EXTRACT(MONTH FROM DATA) <= " + mes;
        }

        String sql = "SELECT SUM(VALOR)"
                + " FROM CONTABIL_EMPENHO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND ID_EXERCICIO = " + exercicio
                + " AND TIPO_DESPESA IN ('EMO', 'EOA')"
                + " AND ID_FICHA = " + idFicha
                + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean for one report row, read by JRBeanCollectionDataSource through its getters, so renaming
     * a property breaks the matching field in the compiled report.
     */
    public class Tabela {

        //propriedades
        private int ficha;
        private String funcional;
        private String unidade;
        private String despesa;
        private double dotacao;
        /**
         * valor1 to valor6 hold, in order, supplementary, special, extraordinary, annulment,
         * updated dotacao and committed amounts, as set in getRelatorio.
         */
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;
        private double valor6;
        private double saldo;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getFuncional() {
            return funcional;
        }

        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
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

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }
    }
}
