/*
 * Produces a health-spending annex report by filling a JasperReports parameter map with revenue
 * and expense figures, then showing or printing the compiled template. The constructor opens a
 * progress dialog and stores the period settings. exibirRelatorio reads the header data, calls
 * preenchimentoReceita and then preenchimentoDespesa, fills the template and disposes the dialog,
 * so it is the one call needed after construction. Every figure comes from an aggregate SQL query
 * built from Global.exercicio, Global.Orgao.id and the fields mes, mensal and isDiario. The
 * isDiario flag switches many figures from the entry tables to sums over CONTABIL_DIARIO.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource.Query;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report run: its fields fix the period and mode, and the progress dialog
 * created in the constructor is closed only by exibirRelatorio.
 */
public class RptAnexoXII_saude_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Last month of the period. Revenue helpers keep rows with month <= mes. Expense helpers round
     * it up to the end of its bimester, so a mes of 3 covers months 1 to 4 there.
     */
    private int mes;
    /**
     * Organ code compared with "010000" to choose the poder label and used by getExcessoReceita;
     * every other query filters by Global.Orgao.id instead.
     */
    private String orgao;
    /**
     * True opens a JasperViewer window; false prints straight to the default printer.
     */
    private Boolean ver_tela = true;
    /**
     * When true, the expense helpers filter by the data1_sql..data2_sql range instead of by month.
     * The constructor always assigns it from a primitive boolean, so it is not null after
     * construction.
     */
    private Boolean mensal = null;
    /**
     * Selects the ledger-based path. Revenue collections then come from getValDiario, several
     * expense rows come from getSomaDiario and getDespesaDiario, and getDotacaoIn returns 0.
     */
    private Boolean isDiario = false;
    /**
     * data1_sql and data2_sql are assigned only when mensal is true. They are concatenated into
     * BETWEEN clauses without further formatting, except in getMovimento, which passes them
     * through Util.parseSqlDate. data1 and data2 keep the raw constructor arguments.
     */
    private String data2_sql, data1_sql, data2, data1;
    double totalArrecadaNoExercicio = 0;
    double totalDespesaEmpenhada = 0;
    double totalSaldoDeExercicioAnteriores = 0;
    double totalSaldoDespesasLiquidada = 0;
    double totalSaldoDespesasPaga = 0;
    double totalSaldoDisponibilidade = 0;
    /**
     * Set through setEnviarTransp before exibirRelatorio. When true, the filled print is also
     * stored with Funcao.inserirRelatorioTransp under report code 16.
     */
    private boolean enviarTransp = false;

    /**
     * Creates a new instance of RptAnexoXII_saude_2018
     */
    public RptAnexoXII_saude_2018(Acesso acesso, boolean visualizar,
            int mes, String orgao, Dialog dlg, boolean mensal, String data1, String data2, boolean isDiario) {
        // Stores the settings and shows the progress dialog at once, before any query runs.
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        // The dialog starts with a zero progress range. update(getGraphics()) paints it
        // synchronously, so the label is visible before the long run of queries starts.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.mensal = mensal;
        this.data1 = data1;
        this.data2 = data2;
        // Outside monthly mode the SQL date fields stay null, so any branch that reads them
        // assumes mensal is true.
        if (mensal) {
            this.data1_sql = data1;
            this.data2_sql = data2;
        }
        this.isDiario = isDiario;
    }

    /**
     * Runs the whole report: header data from CONTABIL_ORGAO and EXERCICIO, then the two fill
     * methods, then the template fill and the output. Failures while reading the organ or while
     * filling the template are caught and logged. The signature query runs outside any try block,
     * so its exceptions propagate to the caller.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String nome_orgao = null;
        String sql;
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. The organ id is quoted because ID_ORGAO is compared as text
        // here.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. With no matching row the getters throw, the
            // catch logs the error, and the report goes on with a null municipio, a null orgao and
            // no logo.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is built in all cases. Its image is set, and the logo parameter
        // added, only when the organ row carried image bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // The footer text is the user name, a dash, and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // Organ code 010000 is labelled Legislativo and any other code Executivo. orgao must not
        // be null here, since equals is called on it.
        if (orgao.equals("010000")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The month number is narrowed to byte for Util.getNomeMes; values 1 to 12 fit without
        // loss.
        parametros.put("mes", Util.getNomeMes((byte) mes));
        // Reads names and titles for three signers of the current exercise. next() is not checked,
        // so the exercise row is expected to exist.
        String sqlAs = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        Query qry_as = acesso.newQuery(sqlAs);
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
        // Both fill methods write into the same map. Revenue rows use the keys c, d and e plus a
        // row number, expense rows use f, g, h and i, and the subfunction block adds a _d suffix.
        // Each method catches its own exceptions, so a failure in one leaves the rest of its keys
        // unset but does not stop the other.
        preenchimentoReceita(parametros);
        preenchimentoDespesa(parametros);
//faz as impressoes
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "
                + Global.exercicio;
        // The data source holds one map whose field listar is a list with one map per EXERCICIO
        // row; each of those maps carries the exercise id under the key exercicio.
        qry = acesso.getQuery(sql);
        try {
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);
            // RptDataSource yields exactly one record for this one-element list.
            RptDataSource ds = new RptDataSource(lst);
            // The compiled template is loaded from the classpath. If the resource is missing or
            // the fill fails, the catch below shows an error dialog and logs the exception.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/bal_anexoXII_saude_rec.jasper"), parametros, ds);

            // Stores the filled print with the exercise, the month, the organ, report code 16 and
            // the user login when enviarTransp was set.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(mes), Global.Orgao.id, 16, Global.Usuario.login);
            }
            if (ver_tela) {
                // The second constructor argument is isExitOnClose = false, so closing the viewer
                // does not end the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before direct printing. printReport with false
                // skips the print dialog and sends the job to the default printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatório. " + e);
        }
        // Reached after success or after a caught failure, so the dialog from the constructor is
        // closed in both of those cases.
        progress.dispose();
    }

    /**
     * Fills the revenue rows with keys numbered 13 to 32 in three columns: c is the initial
     * forecast, d the updated forecast and e the amount collected up to mes. Codes are passed as
     * text of the form a','b, which the helpers wrap in IN ('...'). The int argument is how many
     * leading characters of ID_RECEITA are compared.
     */
    public void preenchimentoReceita(Map param) {
        double valor = 0;
        String id_receitas = "";
        try {

//[Receitas de Impostos]
            id_receitas = "11125001";
            // Before 2022 a second code joins the list, which gives IN ('11125001','11125008')
            // with an 8-character prefix match.
            if (Global.exercicio < 2022) {
                id_receitas += "','11125008";
            }
            // A tam of 8 compares the first eight characters of ID_RECEITA, so receita codes that
            // extend a listed code are included in its sum.
            param.put("c13", getPrevisaoInicial(id_receitas, 8));
            param.put("d13", getPrevisaoAtualizada(id_receitas, 8));
            param.put("e13", getArrecadado(id_receitas, 8));

            id_receitas = "11125301','11125308"; //Referente ao imposto de renda retido nas fontes pagas pelo Municipio
            param.put("c14", getPrevisaoInicial(id_receitas, 8));
            param.put("d14", getPrevisaoAtualizada(id_receitas, 8));
            param.put("e14", getArrecadado(id_receitas, 8));

            id_receitas = "11145111";
            if (Global.exercicio < 2022) {
                id_receitas += "','11145118";
            }
            param.put("c15", getPrevisaoInicial(id_receitas, 8));
            param.put("d15", getPrevisaoAtualizada(id_receitas, 8));
            param.put("e15", getArrecadado(id_receitas, 8));

            id_receitas = "11130311','11130318','11130341','11130348"; //Referente ao ICMS, IPI-Exp, Int. Gov. Estadual e Multas e Juros de Mora 
            param.put("c16", getPrevisaoInicial(id_receitas, 8));
            param.put("d16", getPrevisaoAtualizada(id_receitas, 8));
            param.put("e16", getArrecadado(id_receitas, 8));

//[Transferencias de Impostos]
            //TRANSFERENCIA DE RECURSOS DO FUNDEB
            id_receitas = "11130312', '11130315', '11130316','11125002', '11125005', '11125006','11125302', '11125305', '11125306','11145112', '11145115', '11145116";
            param.put("c18", getPrevisaoInicial(id_receitas, 8));
           
            // Rows 18, 26 and 19 add getExcessoReceita to the updated forecast, so d includes the
            // excess revenue recorded in CONTABIL_EXCESSO up to mes. The other rows use the
            // updated forecast alone.
            param.put("d18", getPrevisaoAtualizada(id_receitas, 8) + getExcessoReceita(id_receitas, 8));

            // Column e gets no excess adjustment; only the forecast column d does.
            param.put("e18", getArrecadado(id_receitas, 8));

            //DEBITO IMPOSTO DE RENDA RETIDO
            id_receitas = "11130314', '11130317', '11130318', '11125004', '11125007', '11125008', '11125304', '11125307', '11125308', '11145114', '11145117', '11145118";
            param.put("c26", getPrevisaoInicial(id_receitas, 8));           
            param.put("d26", getPrevisaoAtualizada(id_receitas, 8) + getExcessoReceita(id_receitas, 8));
            param.put("e26", getArrecadado(id_receitas, 8));
            //FPM
            id_receitas = "11130313', '11125003', '11125303', '11145113";
            param.put("c19", getPrevisaoInicial(id_receitas, 8));           
            param.put("d19", getPrevisaoAtualizada(id_receitas, 8) + getExcessoReceita(id_receitas, 8));
            param.put("e19", getArrecadado(id_receitas, 8));
            //TRANSFERENCIAS DO ESTADO PARA PROGRAMAS DE SAUDE
            if (Global.exercicio == 2022) {
                id_receitas = "17115101";
            } else {
                id_receitas = "17115111";
            }
            
            // The one-argument helpers compare a prefix as long as the code itself, here 8
            // characters, and compare the code as a number rather than as a quoted IN list. A zero
            // result, whether from no rows or from entries that cancel out, triggers a second
            // lookup with 17115111. In years other than 2022 that is the code just queried.
            valor = getPrevisaoInicial(id_receitas);
            param.put("c20", valor == 0 ? getPrevisaoInicial("17115111") : valor);
            valor = getPrevisaoAtualizada(id_receitas);
            param.put("d20", valor == 0 ? getPrevisaoAtualizada("17115111") : valor);
            valor = getArrecadado(id_receitas);
            param.put("e20", valor == 0 ? getArrecadado("17115111") : valor);
            //SAUDE - RECURSOS PROPRIOS
            id_receitas = "17115201";
            // Rows 21 to 25 use the one-argument helpers with a single code each and no fallback.
            param.put("c21", getPrevisaoInicial(id_receitas));
            param.put("d21", getPrevisaoAtualizada(id_receitas));
            param.put("e21", getArrecadado(id_receitas));
            //OUTROS PROGRAMAS DE ACOES E SERVICOS DE SAUDE
            id_receitas = "17215101";
            param.put("c22", getPrevisaoInicial(id_receitas));
            param.put("d22", getPrevisaoAtualizada(id_receitas));
            param.put("e22", getArrecadado(id_receitas));
            //CONVENIOS
            id_receitas = "17215001";
            param.put("c23", getPrevisaoInicial(id_receitas));
            param.put("d23", getPrevisaoAtualizada(id_receitas));
            param.put("e23", getArrecadado(id_receitas));
            //OPERACOES DE CREDITO FUNDOS DE CUSTEIO
            id_receitas = "17215201";
            param.put("c24", getPrevisaoInicial(id_receitas));
            param.put("d24", getPrevisaoAtualizada(id_receitas));
            param.put("e24", getArrecadado(id_receitas));
            //TRANSFERENCIAS FINANCEIRA FUNDO A FUNDO - REFERENTE A OPERACOES DE CREDITO
            id_receitas = "17195101";
            param.put("c25", getPrevisaoInicial(id_receitas));
            param.put("d25", getPrevisaoAtualizada(id_receitas));
            param.put("e25", getArrecadado(id_receitas));

//[Transferencias da informacoes sobre Operacoes de Credito]
            String fonteRecurso = "";
            // These boxed Doubles receive the primitive results of the transfer helpers by
            // autoboxing; each row reuses the three variables.
            Double valPrevInic = 0.00;
            Double valPrevAtual = 0.00;
            Double valArrecad = 0.00;

            //SUS - UNIAO
            id_receitas = "171350";
            // Row 27 matches receita codes on a 6-character prefix and keeps only ledger or ficha
            // rows whose aplicação starts with 053. The transfer helpers always compare the first
            // three characters of ID_APLICACAO.
            fonteRecurso = "053";
            valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, id_receitas, 6);
            param.put("c27", valPrevInic);
            valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, id_receitas, 6);
            param.put("d27", valPrevAtual);
            valArrecad = getArrecadadoTransferencia(fonteRecurso, id_receitas, 6);
            param.put("e27", valArrecad);

            //SUS - ESTADO
            id_receitas = "17235001";
            // Row 28 uses fonte 023 with an 8-character receita match.
            fonteRecurso = "023";
            valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, id_receitas, 8);
            param.put("c28", valPrevInic);
            valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, id_receitas, 8);
            param.put("d28", valPrevAtual);
            valArrecad = getArrecadadoTransferencia(fonteRecurso, id_receitas, 8);
            param.put("e28", valArrecad);

            // Royalties do petroleo
            if (Global.exercicio < 2022) {
                id_receitas = "13210101','13210201','13210301','13210501";
                // Two fonte codes joined by ',' expand to IN ('023','053') inside the helpers.
                fonteRecurso = "023','053";
                valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, id_receitas, 8);
                param.put("c32", valPrevInic);
                valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, id_receitas, 8);
                param.put("d32", valPrevAtual);
                valArrecad = getArrecadadoTransferencia(fonteRecurso, id_receitas, 8);
                param.put("e32", valArrecad);
            } else {
                // From 2022 on, row 32 is set to zeros rather than left out, so its three keys
                // always exist in the map.
                param.put("c32", 0.00);
                param.put("d32", 0.00);
                param.put("e32", 0.00);
            }
            //Demais Transferencias da Uniao e/ou Estado
            id_receitas = "17235001"
                    + "','24181011','24281011','24381011','24180311','17181010','17181011','17281010','17281011','17380110','17380111','17381010','17381011','17480110', '17480111','24181010','24181011', '24280310','24280311','24225001','24381010','24480111','77320101','77325001','77325101','84325101";
            // Row 29's list begins with 17235001, the code of row 28, so those entries appear in
            // both rows. 24181011 is listed twice, but an IN list matches each ledger row once, so
            // the repeat does not double the sum.
            fonteRecurso = "023','053";
            valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, id_receitas, 8);
            param.put("c29", valPrevInic);
            valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, id_receitas, 8);
            param.put("d29", valPrevAtual);
            valArrecad = getArrecadadoTransferencia(fonteRecurso, id_receitas, 8);
            param.put("e29", valArrecad);

            // Demais Transferencias dos Municipios
            id_receitas = "21125101','21225101', '21125101', '21180121', '21225101', '81125101";
            // Row 30's list also repeats codes. Each matching entry is still counted once,
            // whatever the duplicates in the IN list.
            fonteRecurso = "023','053";
            valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, id_receitas, 8);
            param.put("c30", valPrevInic);
            valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, id_receitas, 8);
            param.put("d30", valPrevAtual);
            valArrecad = getArrecadadoTransferencia(fonteRecurso, id_receitas, 8);
            param.put("e30", valArrecad);

            // Operacoes de Credito Internas
            fonteRecurso = "013', '063', '083";
            // Row 31 is filtered through the aplicação condition on fonte codes 013, 063 and 083.
            // The receita arguments are an empty code with a prefix length of zero.
            valPrevInic = getPrevisaoInicialTransferencia(fonteRecurso, "", 0);
            param.put("c31", valPrevInic);

            valPrevAtual = getPrevisaoAtualizadaTransferencia(fonteRecurso, "", 0);
            param.put("d31", valPrevAtual);
                
            valArrecad = getArrecadadoTransferencia(fonteRecurso, "", 0);
            param.put("e31", valArrecad);

        } catch (Exception ex) {
            // Any exception stops the remaining rows. Keys already put stay in the map, and the
            // expense fill still runs afterwards.
            ex.printStackTrace();
        }
    }

    /**
     * Fills the expense rows by appending SQL fragments to the helper queries. The fragments name
     * the aliases fu, su, de, fh and fd, so every helper they are passed to must join its tables
     * under those aliases. Column f is the initial appropriation, g the updated one, h the amount
     * liquidated and i the amount committed. The _d keys come from a separate set of
     * per-subfunction helpers.
     */
    public void preenchimentoDespesa(Map param) {
        double vl_inicial = 0;
        double vl_dotacaoAtualizada = 0;
        double vl_empenhado = 0;
        double vl_liquidado = 0;
        double total = 0, deduzir = 0;

        String where = "";
        String where_despesa = "";
        String where_despesa_aplicacao_inicial = "";
        String where_despesa_aplicacao = "";
        String where_sql = "";
        String funcao = "";
        String subFuncao = "";
        String idDespesa = "";
        try {
            //Desp Saude Receb. Rec. Impostos
            funcao = "'10'";
            subFuncao = "'122', '301','302', '303', '304', '305','306', '846'";
            // Filter shared by every row: a function prefix of 10 and the listed subfunction
            // prefixes, both compared as quoted text.
            where_sql = "\nand substring(fu.ID_FUNCAO from 1 for 2) = " + funcao
                    + "\nand substring(su.ID_FUNCAO from 1 for 3) in (" + subFuncao + ")";

            // Account prefix lists used only on the ledger path. empenhado sums the 5-character
            // list plus the 9-character list, and liquidado sums the 9-character list.
            String plano_conta_empenhado = "'62213'";
            String plano_conta_empenhado_2018 = "'853210000','853220000','853230000','853240000'";
            String plano_conta_liquidado = "'622130300', '622130400','853230000','853240000'";

            //Desp com Ações e Serv Públicos de Saude
            //RECEITAS DE IMPOSTOS E TRANSF. DE IMPOSTOS
            //natureza de despesa iniciada em 31
            
            idDespesa = "31";
            // Rows 13 to 18 keep only aplicação codes starting with 013. getDotacaoInicial joins
            // the ficha as fd, so it gets its own copy of this filter; the other helpers join the
            // ficha as fh.
            where_despesa_aplicacao_inicial = "\nand substring(fd.ID_APLICACAO FROM 1 FOR 3) in ('013')";
            // Initial appropriation for natureza prefix 31 over the whole exercise, since
            // getDotacaoInicial has no date filter.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);

            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";

            where_despesa_aplicacao = "\nand substring(fh.ID_APLICACAO FROM 1 FOR 3) in ('013')";
            where = where_sql + where_despesa + where_despesa_aplicacao;

            // For these rows empenhado and liquidado come from the entry tables even when isDiario
            // is true.
            vl_empenhado = getDespesa(where);
            vl_liquidado = getDespesaLiquidada(where);

            param.put("f13", vl_inicial);
            // Column g is the net for '5221' minus its '52213' part, with the sign flipped. With
            // total = -1000 and deduzir = -200, total - deduzir is -800 and g13 becomes 800. A
            // zero difference is written as 0 rather than as the product, which would be -0.0.
            total = getSomaDiario(where, "'5221'", 4);
            deduzir = getSomaDiario(where, "'52213'", 5);

            param.put("g13", (total - deduzir != 0 ? (total - deduzir) * -1 : 0));

            param.put("h13", vl_liquidado);
            param.put("i13", vl_empenhado);
            //natureza de despesa iniciada em 32
            
            idDespesa = "32";
            // Natureza 32 fills row 14 with the same aplicação filter and the same sign rule for
            // column g.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);
            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";
            where = where_sql + where_despesa + where_despesa_aplicacao;
            total = getSomaDiario(where, "5221", 4);
            deduzir = getSomaDiario(where, "52213", 5);
            param.put("g14", (total - deduzir) != 0 ? (total - deduzir) * -1 : 0);

            vl_empenhado = getDespesa(where);

            vl_liquidado = getDespesaLiquidada(where);
            param.put("f14", vl_inicial);

            param.put("h14", vl_liquidado);

            param.put("i14", vl_empenhado);
            
            //natureza de despesa iniciada em 33
            
            idDespesa = "33";
            // Natureza 33 fills row 15. The helpers run in the same order as for row 14, and only
            // the natureza prefix changes.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);
            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";
            where = where_sql + where_despesa + where_despesa_aplicacao;

            total = getSomaDiario(where, "5221", 4);
            deduzir = getSomaDiario(where, "52213", 5);
            param.put("g15", (total - deduzir) != 0 ? (total - deduzir) * -1 : 0);
            vl_empenhado = getDespesa(where);

            vl_liquidado = getDespesaLiquidada(where);

            param.put("f15", vl_inicial);

            param.put("h15", vl_liquidado);

            param.put("i15", vl_empenhado);
           
            //natureza de despesa iniciada em 44
            
            idDespesa = "44";
            // Natureza 44 fills row 16 in the same way.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);
            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";
            where = where_sql + where_despesa + where_despesa_aplicacao;
            total = getSomaDiario(where, "5221", 4);
            deduzir = getSomaDiario(where, "52213", 5);
            param.put("g16", (total - deduzir) != 0 ? (total - deduzir) * -1 : 0);
            vl_empenhado = getDespesa(where);
            vl_liquidado = getDespesaLiquidada(where);

            param.put("f16", vl_inicial);
            param.put("h16", vl_liquidado);
            param.put("i16", vl_empenhado);
            //natureza de despesa iniciada em 46
            
            idDespesa = "46";
            // Natureza 46 fills row 17 in the same way.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);
            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";
            where = where_sql + where_despesa + where_despesa_aplicacao;
            total = getSomaDiario(where, "5221", 4);
            deduzir = getSomaDiario(where, "52213", 5);
            param.put("g17", (total - deduzir) != 0 ? (total - deduzir) * -1 : 0);
            vl_empenhado = getDespesa(where);
            vl_liquidado = getDespesaLiquidada(where);

            param.put("f17", vl_inicial);
            param.put("h17", vl_liquidado);
            param.put("i17", vl_empenhado);
            //natureza de despesa iniciada em 99
            
            idDespesa = "99";
            // Natureza 99 fills row 18. Column f still filters on the fd alias, while g, h and i
            // use fh through where_despesa_aplicacao.
            vl_inicial = getDotacaoInicial(idDespesa, where_despesa_aplicacao_inicial);
            where_despesa = "\nand substring(de.ID_DESPESA from 1 for 2) in ('" + idDespesa + "')";
            where = where_sql + where_despesa + where_despesa_aplicacao;
            total = getSomaDiario(where, "5221", 4);
            deduzir = getSomaDiario(where, "52213", 5);
            param.put("g18", (total - deduzir) != 0 ? (total - deduzir) * -1 : 0);
            vl_empenhado = getDespesa(where);
            vl_liquidado = getDespesaLiquidada(where);

            param.put("f18", vl_inicial);
            param.put("h18", vl_liquidado);
            param.put("i18", vl_empenhado);

            //outras 319001, 319003, 319005
            idDespesa = "'319001','319003','319005'";
            where = where_sql
                    + "\nand substring(de.ID_DESPESA from 1 for 6) in (" + idDespesa + ") and substring(fh.ID_APLICACAO from 3 for 1 ) <> '3'";
            // Row 19 keeps natureza 319001, 319003 and 319005 whose aplicação does not have 3 as
            // its third character. Outside ledger mode, f comes from VL_ORCADA and h and i come
            // from the entry tables. In ledger mode, f sums debits to plan 522110100 over the
            // period, and i and h come from getSomaDiario over the account lists above.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO from 1 for 9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                // In ledger mode empenhado is the sum of two nets: the 5-character prefixes in
                // plano_conta_empenhado plus the 9-character codes in plano_conta_empenhado_2018.
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);

            }
            // Column g comes from the ledger whichever mode is active.
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);

            param.put("f19", vl_inicial);
            param.put("g19", vl_dotacaoAtualizada);
            param.put("i19", vl_empenhado);
            param.put("h19", vl_liquidado);

            where = where_sql
                    + "\nand (substring(de.ID_DESPESA from 1 for 4) = '3391' AND substring(fh.ID_APLICACAO  from 3 for  1) <> '3')";
            // Row 28 covers natureza prefix 3391 under the same aplicação rule as row 19, through
            // the same two paths.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);

            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f28", vl_inicial);
            param.put("g28", vl_dotacaoAtualizada);
            param.put("i28", vl_empenhado);
            param.put("h28", vl_liquidado);

// RECURSOS PROPRIOS = 053
            String recurso = "053";
            // The prefix length follows the code: "053" gives 3, so the SQL compares the first
            // three characters of the aplicação.
            int tamanho = recurso.trim().length();
            where = where_sql + "\nand substring(fh.ID_APLICACAO FROM 1 FOR " + tamanho + ") in ('" + recurso + "')";
            // Row 20 uses fonte 053 and any natureza allowed by the shared function and
            // subfunction filter.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);
            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f20", vl_inicial);
            param.put("g20", vl_dotacaoAtualizada);
            param.put("i20", vl_empenhado);
            param.put("h20", vl_liquidado);

// RECURSOS 023
            recurso = "023";
            tamanho = recurso.trim().length();
            where = where_sql + "\nand substring(fh.ID_APLICACAO from 1 for " + tamanho + " ) in ('" + recurso + "')";
            // Row 21 repeats the pattern for fonte 023.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);
            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f21", vl_inicial);
            param.put("g21", vl_dotacaoAtualizada);
            param.put("i21", vl_empenhado);
            param.put("h21", vl_liquidado);

//ROYALTIES DO PETROLEO
//== 073, 973
            recurso = "'073','973'";
            where = where_sql + "\nand substring(fh.ID_APLICACAO from 1 for 3 ) in (" + recurso + ")";
            // Row 22 uses 073 and 973. 973 is also in row 23's list, so its amounts appear in both
            // rows.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);
            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f22", vl_inicial);
            param.put("g22", vl_dotacaoAtualizada);
            param.put("i22", vl_empenhado);
            param.put("h22", vl_liquidado);

//== 033
//== 043
//== 063
//== 083 
//== 913
//== 923
//== 933
//== 943
//== 953
//== 963
//== 973
//== 983

            recurso = "'033', '043', '063', '083', '913', '923', '933', '943', '953', '963', '973', '983'";
            where = where_sql + "\nand substring(fh.ID_APLICACAO from 1 for 3 ) in (" + recurso + ")";
            // Row 23 takes the longer fonte list through the same two paths.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);
            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f23", vl_inicial);
            param.put("g23", vl_dotacaoAtualizada);
            param.put("i23", vl_empenhado);
            param.put("h23", vl_liquidado);
            recurso = "'063', '963'";
            where = where_sql
                    + "\nand (substring(de.ID_DESPESA from 1 for 4) <> '3391' AND substring(de.ID_DESPESA from 1 for 6) <> '319005')"
                    + "\nand (substring(fh.ID_APLICACAO from 1 for 2 ) = '03' "
                    + " OR substring(fh.ID_APLICACAO  from 1 for  5 ) = '01110')";
            // Row 24 excludes natureza 3391 and 319005 and keeps aplicação codes that start with
            // 03 or 01110.
            if (!isDiario) {
                vl_inicial = getDotacaoOutras(where);
                vl_empenhado = getDespesa(where);
                vl_liquidado = getDespesaLiquidada(where);
            } else {
                vl_inicial = getDespesaDiario(where + "\nand SUBSTRING(pd.ID_PLANO  from 1 for  9) IN ('522110100')");
                vl_empenhado = getSomaDiario(where, plano_conta_empenhado, 5);
                vl_empenhado += getSomaDiario(where, plano_conta_empenhado_2018, 9);
                vl_liquidado = getSomaDiario(where, plano_conta_liquidado, 9);
            }
            vl_dotacaoAtualizada = getDotacaoAtualizadaDespesa(where);
            param.put("f24", vl_inicial);
            param.put("g24", vl_dotacaoAtualizada);
            param.put("i24", vl_empenhado);
            param.put("h24", vl_liquidado);
//quadro do meio: valores por subfuncao da saude
            param.put("f35_d", getOrcada("6", "F", "122"));
            // getOrcada runs twice per row, once for f and once inside g. Both calls return the
            // same value, since it has no date filter.
            param.put("g35_d", getMovimento("6", false, "F", "122") + getOrcada("6", "F", "122"));
            param.put("h35_d", getEmpenhado("6", false, "F", "122"));
            param.put("j35_d", getLiquidacao("6", false, "F", "122"));

            param.put("f29_d", getOrcada("6", "F", "301"));
            param.put("g29_d", getMovimento("6", false, "F", "301") + getOrcada("6", "F", "301"));
            param.put("h29_d", getEmpenhado("6", false, "F", "301"));
            param.put("j29_d", getLiquidacao("6", false, "F", "301"));

            param.put("f30_d", getOrcada("6", "F", "302"));
            param.put("g30_d", getMovimento("6", false, "F", "302") + getOrcada("6", "F", "302"));
            param.put("h30_d", getEmpenhado("6", false, "F", "302"));
            param.put("j30_d", getLiquidacao("6", false, "F", "302"));

            param.put("f31_d", getOrcada("6", "F", "303"));
            param.put("g31_d", getMovimento("6", false, "F", "303") + getOrcada("6", "F", "303"));
            param.put("h31_d", getEmpenhado("6", false, "F", "303"));
            param.put("j31_d", getLiquidacao("6", false, "F", "303"));

            param.put("f32_d", getOrcada("6", "F", "304"));
            param.put("g32_d", getMovimento("6", false, "F", "304") + getOrcada("6", "F", "304"));
            param.put("h32_d", getEmpenhado("6", false, "F", "304"));
            param.put("j32_d", getLiquidacao("6", false, "F", "304"));

            param.put("f33_d", getOrcada("6", "F", "305"));
            param.put("g33_d", getMovimento("6", false, "F", "305") + getOrcada("6", "F", "305"));
            param.put("h33_d", getEmpenhado("6", false, "F", "305"));
            param.put("j33_d", getLiquidacao("6", false, "F", "305"));

            param.put("f34_d", getOrcada("6", "F", "306"));
            param.put("g34_d", getMovimento("6", false, "F", "306") + getOrcada("6", "F", "306"));
            param.put("h34_d", getEmpenhado("6", false, "F", "306"));
            param.put("j34_d", getLiquidacao("6", false, "F", "306"));

            param.put("f36_d", getOrcada("6", "F", "846"));
            param.put("g36_d", getMovimento("6", false, "F", "846") + getOrcada("6", "F", "846"));
            param.put("h36_d", getEmpenhado("6", false, "F", "846"));
            param.put("j36_d", getLiquidacao("6", false, "F", "846"));

        } catch (Exception ex) {
            // A failure stops the remaining expense rows; earlier keys remain in the map.
            ex.printStackTrace();
        }
    }

    /**
     * Sums liquidations up to mes, or over the data1_sql..data2_sql months when bim is true, for
     * empenhos of types EMO, EOA, SEO and SOA. Fichas are matched through subfunction S and its
     * parent F. F.ID_REGFUNCAO must equal id_regfuncao, and S.ID_FUNCAO must equal id_funcao,
     * which is concatenated without quotes. alias names the table whose ID_REGFUNCAO is compared
     * again, as quoted text.
     */
    public double getLiquidacao(String id_regfuncao, boolean bim, String alias, String id_funcao) {
        String condicao = "";
        // sql_intra is empty, so the WHERE clause starts directly with the exercise filter.
        String sql_intra = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        Double result = 0.0;

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
        String sql = "SELECT COALESCE(SUM(L.VALOR),0)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")" + " \n"
                + "AND F.ID_REGFUNCAO = " + id_regfuncao + " \n"
                + "AND S.ID_FUNCAO = " + id_funcao + " \n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" + condicao;

        Query qry = acesso.newQuery(sql);
        // COALESCE turns an empty sum into 0, and a missing row also yields 0.0.
        result = (qry.next() ? qry.getDouble(1) : 0.0);
        return result;
    }

    /**
     * Same shape as getLiquidacao, but over CONTABIL_EMPENHO, limited to types EMO and EOA and
     * dated by E.DATA. The parent function is matched only through the alias condition, so alias F
     * is what applies that filter here.
     */
    public double getEmpenhado(String id_regfuncao, boolean bim, String alias, String id_funcao) {
        String condicao = "";
        String sql_intra = "";
        String sql = "";
        double result = 0.0;
        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM E.DATA) <= " + mes;
        }
        sql = "SELECT COALESCE(SUM(E.VALOR),0)\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + "\n"
                + "E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")" + " \n"
                + "AND S.ID_FUNCAO = " + id_funcao + " \n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao;

        Query qry = acesso.newQuery(sql);
        result = (qry.next() ? qry.getDouble(1) : 0.0);
        return result;
    }

    /**
     * Sums the additional credits in CONTABIL_CREDITO for fichas of types O, S, E and X, dated by
     * CR.DATA. The caller adds the result to getOrcada to get an updated appropriation. In the bim
     * branch the SQL dates pass through Util.parseSqlDate before the month comparison.
     */
    public double getMovimento(String id_regfuncao, boolean bim, String alias, String id_funcao) {
        String condicao = "";
        String sql_intra = "";
        condicao = "\nand " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + Util.parseSqlDate(data1_sql) + " AND " + Util.parseSqlDate(data2_sql);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + mes;
        }
        String sql = "SELECT COALESCE(SUM(CR.VALOR),0)\n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "
                + " and F.ID_REGFUNCAO = " + id_regfuncao + "  and S.ID_FUNCAO = " + id_funcao + " \nAND CR.ID_EXERCICIO = " + Global.exercicio + condicao;
        Query qry = acesso.newQuery(sql);
        return (qry.next() ? qry.getDouble(1) : 0.0);
    }

    /**
     * Returns the budgeted VL_ORCADA of type-O fichas for the given parent record and subfunction.
     * There is no date filter, so the value does not depend on mes or mensal.
     */
    public double getOrcada(String id_regfuncao, String alias, String id_funcao) {
        String condicao = "";
        String sql_intra = "";

        condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        String sql = "SELECT COALESCE(SUM(FH.VL_ORCADA),0)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH  \n"
                + "left JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE " + sql_intra + " FH.TIPO_FICHA IN ('O')\n"
                + "AND FH.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "
                + "\nAND F.ID_REGFUNCAO = " + id_regfuncao + " \n"
                + "AND S.ID_FUNCAO = " + id_funcao + " \n"
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao;

        Query qry = acesso.newQuery(sql);

        return (qry.next() ? qry.getDouble(1) : 0.0);

    }

    /**
     * Sums ledger values for receita prefixes up to mes. It joins the credit account as pc for
     * "cred", the debit account as pd for "dev", or both for any other credOrDev value. condicao
     * comes right after the exercise filter and may only name an alias that was joined;
     * getValDiario passes a pc condition with "cred" and a pd condition with "dev".
     */
    private Double getValRecConta(int tam, String id_receita, String credOrDev, String condicao) {
        Double result = (double) 0;
        String credDev = "";
        if (credOrDev.equals("cred")) {
            credDev = "\nINNER JOIN contabil_plano_conta pc on pc.id_regplano = d.id_credora";
        } else if (credOrDev.equals("dev")) {
            credDev = "\nINNER JOIN contabil_plano_conta pd on pd.id_regplano = d.id_devedora";
        } else {
            credDev = "\nINNER JOIN contabil_plano_conta pc on pc.id_regplano = d.id_credora\n"
                    + "INNER JOIN contabil_plano_conta pd on pd.id_regplano = d.id_devedora";
        }
        String sql = "SELECT COALESCE(SUM(D.VALOR),0)\n"
                + "FROM CONTABIL_DIARIO D" + credDev
                + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND D.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR " + tam + ") IN ('" + id_receita + "')\n"
                + "AND EXTRACT(MONTH FROM D.DATA) <= " + mes;
        Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            result = qry.getDouble(1);
        }
        return result;
    }

    /**
     * Minimal data source for the template. next() advances an index that starts at -1, so the
     * first call moves to 0 and there are as many records as list items.
     */
    public class RptDataSource implements JRDataSource {

        //controle do array
        private List itens;
        private int i = -1;

        public RptDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * For the field listar it returns a new JRBeanCollectionDataSource over the whole itens
         * list, not over the value stored in the current map. Every other field reads as null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            } else {
                return null;
            }
        }

    }

    /**
     * Initial forecast for one code: PIR entries minus PRI entries in CONTABIL_DIARIO, up to mes
     * by the MES column. The prefix length is the code's own length and the code is compared as a
     * number. For example, PIR 100000 and PRI 15000 give 85000.
     */
    public double getPrevisaoInicial(String id_receita) {
        double result = 0.0;
        double prevIni = 0.0;
        double redIni = 0.0;
        int tamanho = id_receita.length();
        String sql_inicial = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = 'PIR' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tamanho + ") = " + id_receita + "\n"
                + "AND D.MES <= " + mes;
        Query qry = acesso.newQuery(sql_inicial);
        if (qry.next()) {
            prevIni = qry.getDouble(1);
        }
        String sql_reducao = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = 'PRI' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tamanho + ") = " + id_receita + "\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_reducao);
        if (qry2.next()) {
            redIni = qry2.getDouble(1);
        }
        result = (prevIni - redIni);
        return result;
    }

    /**
     * Same computation with an explicit prefix length and a list of codes: "a','b" with tam 8
     * becomes an 8-character match in IN ('a','b').
     */
    public double getPrevisaoInicial(String id_receita, int tam) {
        double result = 0.0;
        double prevIni = 0.0;
        double redIni = 0.0;
        String sql_inicial = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = 'PIR' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry = acesso.newQuery(sql_inicial);
        if (qry.next()) {
            prevIni = qry.getDouble(1);
        }
        String sql_red = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = 'PRI' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_red);
        if (qry2.next()) {
            redIni = qry2.getDouble(1);
        }
        result = prevIni - redIni;
        return result;
    }

    /**
     * Updated forecast: PIR and PAR together minus PRI, so PIR 100000, PAR 20000 and PRI 15000
     * give 105000. D.TIPO = ('PRI') is a plain equality.
     */
    public double getPrevisaoAtualizada(String id_receita) {
        double result = 0.0;
        double redAtu = 0.0;
        double prevAtu = 0.0;
        int tamanho = id_receita.length();
        String sql_att = "SELECT COALESCE(SUM(D.VALOR),0)\n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO IN ('PIR', 'PAR') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tamanho + ") = " + id_receita + "\n"
                + "AND D.MES <= " + mes;
        Query qry = acesso.newQuery(sql_att);
        if (qry.next()) {
            prevAtu = qry.getDouble(1);
        }
        String sql_red = "SELECT COALESCE(SUM(D.VALOR),0)\n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = ('PRI') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tamanho + ") = " + id_receita + "\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_red);
        if (qry2.next()) {
            redAtu = qry2.getDouble(1);
        }
        result = prevAtu - redAtu;
        return result;
    }

    /**
     * List version of getPrevisaoAtualizada, with the same IN expansion as the two-argument
     * getPrevisaoInicial.
     */
    public double getPrevisaoAtualizada(String id_receita, int tam) {
        double result = 0.0;
        double prevAtu = 0.0;
        double redAtu = 0.0;
        String sql_att = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO IN ('PIR', 'PAR') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;

        Query qry = acesso.newQuery(sql_att);
        if (qry.next()) {
            prevAtu = qry.getDouble(1);
        }
        String sql_red = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = ('PRI') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + " \n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_red);
        if (qry2.next()) {
            redAtu = qry2.getDouble(1);
        }
        result = prevAtu - redAtu;
        return result;
    }

    /**
     * Sums the CONTABIL_EXCESSO values up to mes for receita fichas of the organ held in the orgao
     * field. An aggregate without GROUP BY yields one row, so row 0 of the matrix is always
     * present; Util.extrairDouble converts its value.
     */
    public double getExcessoReceita(String id_receita, int tam) {
        String condicao = " AND EXTRACT(MONTH FROM CE.DATA) <= " + mes;
        String sql = "SELECT COALESCE(SUM(CE.VALOR),0) \n"
                + "FROM CONTABIL_EXCESSO CE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA \n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FR.ID_ORGAO\n"
                + "WHERE O.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND FR.ID_EXERCICIO = " + Global.exercicio
                + "\nAND SUBSTRING(R.ID_RECEITA from 1 for " + tam + ") in ('" + id_receita + "')" + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Collected revenue for one code. Outside ledger mode it sums REO and ROA entries on fichas
     * whose redutor is not S or is null. The inner joins through five parent levels keep only
     * codes that have all those ancestors. In ledger mode it delegates to getValDiario without a
     * fonte filter.
     */
    public double getArrecadado(String id_receita) {
        double result = 0.0;
        String condicao = "";
        int tam = id_receita.length();
        if (isDiario != true) {
            String sql = "select COALESCE(sum(l.VALOR),0) \n"
                    + "from CONTABIL_LANCTO_RECEITA l\n"
                    + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "where l.TIPO in ('REO', 'ROA')\n"
                    + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and SUBSTRING(d.ID_RECEITA from 1  FOR " + tam + ")  = " + id_receita + "\n"
                    + "and (fh.redutor <> 'S' or fh.redutor is null) " + condicao
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
            Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                result = qry.getDouble(1);
            }
        } else {
            result = getValDiario(tam, id_receita, false, "");
        }
        return result;
    }

    /**
     * List version of getArrecadado, with the same two paths and an optional extra filter on the S
     * ancestor.
     */
    public double getArrecadado(String id_receita, int tam) {
        double result = 0.0;
        String condicao = "";
        String sql = "";
        // The prefix check looks only at the start of the whole string, which is the first code of
        // a list. 172801 excludes S codes whose digits 7-8 are 13 or 99. 1721 keeps digits 5-6 of
        // 01 or 36 and drops digits 7-8 of 03 or 04.
        if (tam >= 6 && id_receita.substring(0, 6).equals("172801")) {
            condicao += "\nAND SUBSTRING(s.ID_RECEITA from 7 for 2) NOT IN ('13', '99') ";
        } else if (tam >= 4 && id_receita.substring(0, 4).equals("1721")) {
            condicao += "\nAND SUBSTRING(s.ID_RECEITA from 5 for 2) IN ('01', '36') \n"
                    + "AND SUBSTRING(s.ID_RECEITA from 7 for 2) NOT IN ('03', '04')";
        }
        if (isDiario != true) {
            sql = "SELECT COALESCE(SUM(l.VALOR),0) \n"
                    + "FROM CONTABIL_LANCTO_RECEITA l\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA r ON r.ID_REGRECEITA = a.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA f ON f.ID_REGRECEITA = r.ID_PARENTE\n"
                    + "WHERE l.TIPO in ('REO', 'ROA')\n"
                    + "AND l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND l.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(d.ID_RECEITA from 1  FOR " + tam + ") IN ('" + id_receita + "')\n"
                    + "AND (fh.redutor <> 'S' or fh.redutor is null)" + condicao + "\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes;

            Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                result = qry.getDouble(1);
            }
        } else {
            result = getValDiario(tam, id_receita, false, "");
        }

        return result;
    }

    /**
     * Ledger-based collected revenue, built from six sums from getValRecConta over plans
     * 621200000, 621320000 and 621390000, each on the credit side and the debit side. geral is the
     * credit-minus-debit net of the first plan, and debito is the combined net of the other two.
     * When temRecurso is true, each condition also requires aplicação prefixes in id_aplicacao.
     */
    public double getValDiario(int tam, String id_receita, Boolean temRecurso, String id_aplicacao) {
        double result = 0;
        // id_aplicacao sits between quotes, so a list such as 023','053 expands to IN
        // ('023','053').
        String condIdAplic = "\nAND SUBSTRING(D.ID_APLICACAO from 1 for 3) IN ('" + id_aplicacao + "')";
        String condiCredora = "\nAND pc.id_plano = '621200000'";
        // The ternaries append the aplicação filter only when temRecurso is true; the += inside
        // them is a plain concatenation on a local.
        condiCredora = temRecurso ? condiCredora += condIdAplic : condiCredora;
        String condiCont1cred = "\nAND pc.id_plano = '621320000'";
        condiCont1cred = temRecurso ? condiCont1cred += condIdAplic : condiCont1cred;
        String condiCont2cred = "\nAND pc.id_plano = '621390000'";
        condiCont2cred = temRecurso ? condiCont2cred += condIdAplic : condiCont2cred;
        String condiDevedora = "\nAND pd.id_plano = '621200000'";
        condiDevedora = temRecurso ? condiDevedora += condIdAplic : condiDevedora;
        String condiCont1Dev = "\nAND pd.id_plano = '621320000'";
        condiCont1Dev = temRecurso ? condiCont1Dev += condIdAplic : condiCont1Dev;
        String condiCont2dev = "\nAND pd.id_plano = '621390000'";
        condiCont2dev = temRecurso ? condiCont2dev += condIdAplic : condiCont2dev;
        // Each call runs one query, so the ledger path costs six queries per figure.
        Double credora = getValRecConta(tam, id_receita, "cred", condiCredora);
        Double devedora = getValRecConta(tam, id_receita, "dev", condiDevedora);
        Double cont1cred = getValRecConta(tam, id_receita, "cred", condiCont1cred);
        Double cont1Dev = getValRecConta(tam, id_receita, "dev", condiCont1Dev);
        Double cont2cred = getValRecConta(tam, id_receita, "cred", condiCont2cred);
        Double cont2dev = getValRecConta(tam, id_receita, "dev", condiCont2dev);
        Double geral = credora - devedora;
        Double debito = (cont1cred - cont1Dev) + (cont2cred - cont2dev);
        // When geral is above zero, the result is geral minus the magnitude of debito: 1000 with a
        // debito of 100 or of -100 gives 900. When geral is below zero and debito is non-zero, the
        // two are added, so -500 and 200 give -300. A geral of zero, or a negative geral with a
        // debito of zero, returns 0.
        if (geral > 0 && debito >= 0) {
            result = geral - debito;
        } else if ((geral > 0 && debito < 0) || (geral < 0 && debito > 0) || (geral < 0 && debito < 0)) {
            result = geral + debito;
        }
        return result;

    }

    /**
     * Initial forecast restricted by fonte: PIR minus PRI, keeping entries whose first three
     * characters of ID_APLICACAO are in id_aplicacao and whose receita prefix of length tam is in
     * id_receita.
     */
    public double getPrevisaoInicialTransferencia(String id_aplicacao, String id_receita, int tam) {
        double result = 0.0;
        double prevIni = 0.0;
        double redIni = 0.0;
        String sql_inicial = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D\n"
                + "WHERE D.TIPO = 'PIR' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_APLICACAO from 1 for 3) IN ('" + id_aplicacao + "')\n"
                + "AND SUBSTRING(D.ID_RECEITA from 1 for " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry = acesso.newQuery(sql_inicial);
        if (qry.next()) {
            prevIni = qry.getDouble(1);
        }
        String sql_reducao = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO = 'PRI' \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_APLICACAO from 1 for 3) IN ('" + id_aplicacao + "')\n"
                + "AND SUBSTRING(D.ID_RECEITA from 1 for " + tam + ") in  ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_reducao);
        if (qry2.next()) {
            redIni = qry2.getDouble(1);
        }
        result = prevIni - redIni;
        return result;
    }

    /**
     * Updated forecast restricted by fonte: PIR plus PAR minus PRI, under the same filters as the
     * initial one.
     */
    public double getPrevisaoAtualizadaTransferencia(String id_aplicacao, String id_receita, int tam) {
        double result = 0.0;
        double prevAtu = 0.0;
        double redAtu = 0.0;
        String sql_att = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO IN ('PIR', 'PAR') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_APLICACAO  from 1 for  3) IN ('" + id_aplicacao + "')\n"
                + "AND SUBSTRING(D.ID_RECEITA  from 1 for  " + tam + ") IN ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry = acesso.newQuery(sql_att);
        if (qry.next()) {
            prevAtu = qry.getDouble(1);
        }
        String sql_red = "SELECT COALESCE(SUM(D.VALOR),0) \n"
                + "FROM CONTABIL_DIARIO D \n"
                + "WHERE D.TIPO in ('PRI') \n"
                + "AND D.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND D.ID_ORGAO = " + Global.Orgao.id + "\n"
                + "AND SUBSTRING(D.ID_APLICACAO  from 1 for  3) in ('" + id_aplicacao + "')\n"
                + "AND SUBSTRING(D.ID_RECEITA  from 1 for  " + tam + ") in ('" + id_receita + "')\n"
                + "AND D.MES <= " + mes;
        Query qry2 = acesso.newQuery(sql_red);
        if (qry2.next()) {
            redAtu = qry2.getDouble(1);
        }
        result = prevAtu - redAtu;

        return result;
    }

    /**
     * Collected revenue by fonte. Outside ledger mode the fonte is read from the ficha's
     * ID_APLICACAO, the joins climb four parent levels, and the SQL is printed to standard output.
     * In ledger mode getValDiario applies the fonte to the ledger row's ID_APLICACAO instead.
     */
    public double getArrecadadoTransferencia(String id_aplicacao, String id_receita, int tamanho) {
        double result = 0.0;
        if (isDiario != true) {
            String sql = "SELECT COALESCE(SUM(L.VALOR),0) \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE l.TIPO in ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO  from 1 for  3) in ('" + id_aplicacao + "')\n"
                    + "AND SUBSTRING(D.ID_RECEITA  from 1 for  " + tamanho + ") IN ('" + id_receita + "')\n"
                    + "AND (fh.redutor <> 'S' or fh.redutor is null)\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
            System.out.println("met. arrecadadoTransferencia: \n" + sql);
            Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                result = qry.getDouble(1);
            }
        } else {
            result = getValDiario(tamanho, id_receita, true, id_aplicacao);
        }
        return result;
    }

    /**
     * Initial appropriation from the ledger: debits to plans starting with 52211 on fichas of
     * function 10 whose natureza starts with id. The ficha is joined by ID_EXERCICIO_FICHA and
     * there is no date filter, so the whole exercise counts. The caller's fragment must refer to
     * the alias fd.
     */
    public double getDotacaoInicial(String id, String where_despesa_aplicacao_inicial) {
        double result = 0.0;
        String sql = " SELECT COALESCE(SUM(d.valor),0) \n"
                + "    FROM CONTABIL_DIARIO d\n"
                + "    INNER JOIN CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = d.ID_FICHA and fd.ID_EXERCICIO = d.ID_EXERCICIO_FICHA and fd.ID_ORGAO = d.ID_ORGAO\n"
                + "    INNER JOIN CONTABIL_DESPESA de on de.ID_REGDESPESA = fd.ID_REGDESPESA\n"
                + "    INNER JOIN CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "    INNER JOIN CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "    INNER JOIN CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fd.ID_REGFUNCAO\n"
                + "    INNER JOIN CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "WHERE fd.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND fd.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(de.ID_DESPESA FROM 1 FOR 2) = '" + id + "' \n"
                + "AND SUBSTRING(fu.ID_FUNCAO from 1 for 2) = '10'\n"
                + "AND (pd.ID_PLANO LIKE '52211%')" + where_despesa_aplicacao_inicial;

        System.out.println("met. dotacaoInicial: \n" + sql);
        Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            result = qry.getDouble(1);
        }
        return result;
    }

    /**
     * Sums ledger debits other than GEN entries for the caller's fragment, which may use pd, fh,
     * de, su and fu. In monthly mode the period is data1_sql..data2_sql. Otherwise mes is rounded
     * up to the end of its bimester, so a mes of 5 reads months up to 6; a mes outside 1 to 12
     * adds no date filter.
     */
    public double getDespesaDiario(String where) {
        double result = 0.0;
        String condicao = "";
        String sql = "";
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes == 1 || mes == 2) {
            // For months 1 and 2 the BETWEEN covers the same rows as <= 2 would.
            condicao = "\nand extract(month from d.DATA) between 1 AND 2";
        } else if (mes == 3 || mes == 4) {
            condicao = "\nand extract(month from d.DATA) <= 4";
        } else if (mes == 5 || mes == 6) {
            condicao = "\nand extract(month from d.DATA) <= 6";
        } else if (mes == 7 || mes == 8) {
            condicao = "\nand extract(month from d.DATA) <= 8";
        } else if (mes == 9 || mes == 10) {
            condicao = "\nand extract(month from d.DATA) <= 10";
        } else if (mes == 11 || mes == 12) {
            condicao = "\nand extract(month from d.DATA) <= 12";
        }
        sql = "select COALESCE(sum(d.VALOR),0) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.TIPO <> 'GEN' and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and d.ID_EXERCICIO = " + Global.exercicio + condicao + where;

        Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            result = qry.getDouble(1);
        }

        return result;
    }

    /**
     * Budgeted VL_ORCADA for fichas whose aplicação starts with id_aplicacao, compared over its
     * trimmed length, under the given function and subfunction lists. Those lists must already be
     * quoted SQL text. In ledger mode it returns 0 without running a query.
     */
    public double getDotacaoIn(String id_aplicacao, String funcao, String subFuncao) {
        double result = 0.0;

        int tamanho = id_aplicacao.trim().length();
        String sql = "";

        if (isDiario != true) {
            sql = "select COALESCE(sum(FH.VL_ORCADA),0) \n"
                    + "from CONTABIL_FICHA_DESPESA FH\n"
                    + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                    + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                    + "where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and substring(fh.ID_APLICACAO FROM 1 FOR " + tamanho + ") in ('" + id_aplicacao + "')\n"
                    + "and substring(fu.ID_FUNCAO from 1 for 2) = " + funcao + "\n"
                    + "and substring(su.ID_FUNCAO from 1 for 3) in (" + subFuncao + ")";

            System.out.println("met. dotacaoIn\n" + sql);
            Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                result = qry.getDouble(1);
            }
        } else {
            result = 0.0;
        }
        return result;
    }

    /**
     * Budgeted VL_ORCADA for fichas matching the caller's fragment, with no date filter. The
     * despesa table is aliased De. SQL compares unquoted aliases without regard to case, so
     * fragments written with de still resolve.
     */
    public double getDotacaoOutras(String where) {
        double result = 0.0;
        String sql = "";
        sql = "select COALESCE(sum(FH.VL_ORCADA),0) \n"
                + "from CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_DESPESA De ON De.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and FH.ID_EXERCICIO = " + Global.exercicio
                + where;
        System.out.println("met. dotacaoOutras\n" + sql);
        Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            result = qry.getDouble(1);
        }
        return result;
    }

    /**
     * Net ledger movement: the sum of entries whose credit plan prefix of length tamanho is in
     * plano_conta, minus the sum of entries whose debit plan prefix is in it. plano_conta goes
     * inside IN ( ) as given, so it carries its own quotes. Credits of 5000 and debits of 1200
     * give 3800; the sign is kept, and the expense rows flip it for column g.
     */
    private double getSomaDiario(String where_sql, String plano_conta, int tamanho) {
        double credito = 0.0;
        double debito = 0.0;
        String condicao = "";
        // Same period rule as getDespesaDiario: a date range in monthly mode, otherwise the months
        // up to the end of the bimester that contains mes.
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes == 1 || mes == 2) {
            condicao = "\nAND extract(month from d.DATA) between 1 AND 2";
        } else if (mes == 3 || mes == 4) {
            condicao = "\nAND extract(month from d.DATA) <= 4";
        } else if (mes == 5 || mes == 6) {
            condicao = "\nAND extract(month from d.DATA) <= 6";
        } else if (mes == 7 || mes == 8) {
            condicao = "\nAND extract(month from d.DATA) <= 8";
        } else if (mes == 9 || mes == 10) {
            condicao = "\nAND extract(month from d.DATA) <= 10";
        } else if (mes == 11 || mes == 12) {
            condicao = "\nAND extract(month from d.DATA) <= 12";
        }

        String sql = "select COALESCE(sum(d.VALOR),0) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.TIPO <> 'GEN' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and SUBSTRING(pc.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + condicao + where_sql;
        System.out.println("met. somaDiario, parte 1 \n" + sql);
        // getVector returns rows of Object arrays. The aggregate gives exactly one row, whose
        // first column is the sum.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);
        sql = "select COALESCE(sum(d.VALOR),0) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.TIPO <> 'GEN' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and SUBSTRING(pd.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + condicao + where_sql;
        System.out.println("met. somaDiario, parte 2 \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);

        return credito - debito;
    }

    /**
     * Committed amount: EMO and EOA empenhos in the period, filtered by the caller's fragment. The
     * joins are left joins, but a fragment that tests columns of de, su, fu or fh in WHERE drops
     * empenhos that lack those rows.
     */
    private double getDespesa(String where_sql) {
        double resultado = 0.0;
        String condicao = "";
        String sql = "";
        if (mensal) {
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes == 1 || mes == 2) {
            condicao = "\nand extract(month from e.DATA) between 1 AND 2";
        } else if (mes == 3 || mes == 4) {
            condicao = "\nand extract(month from e.DATA) <= 4";
        } else if (mes == 5 || mes == 6) {
            condicao = "\nand extract(month from e.DATA) <= 6";
        } else if (mes == 7 || mes == 8) {
            condicao = "\nand extract(month from e.DATA) <= 8";
        } else if (mes == 9 || mes == 10) {
            condicao = "\nand extract(month from e.DATA) <= 10";
        } else if (mes == 11 || mes == 12) {
            condicao = "\nand extract(month from e.DATA) <= 12";
        }
        sql = "select COALESCE(sum(e.VALOR),0) \n"
                + "from CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA in ('EMO', 'EOA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio
                + condicao + where_sql;
        System.out.println("met. despesa\n" + sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Liquidated amount: liquidations whose empenho is of type EMO, SEO, EOA or SOA, dated by the
     * liquidation date and filtered by the caller's fragment over the same aliases as getDespesa.
     */
    private double getDespesaLiquidada(String where) {
        double resultado = 0.0;
        String condicao = "";
        String sql = "";
        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes == 1 || mes == 2) {
            condicao = "\nand extract(month from l.DATA) between 1 AND 2";
        } else if (mes == 3 || mes == 4) {
            condicao = "\nand extract(month from l.DATA) <= 4";
        } else if (mes == 5 || mes == 6) {
            condicao = "\nand extract(month from l.DATA) <= 6";
        } else if (mes == 7 || mes == 8) {
            condicao = "\nand extract(month from l.DATA) <= 8";
        } else if (mes == 9 || mes == 10) {
            condicao = "\nand extract(month from l.DATA) <= 10";
        } else if (mes == 11 || mes == 12) {
            condicao = "\nand extract(month from l.DATA) <= 12";
        }

        sql = "select COALESCE(sum(l.VALOR),0) \n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "left join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "left join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "left join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where E.TIPO_DESPESA in ('EMO', 'SEO', 'EOA', 'SOA')\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.ID_EXERCICIO = " + Global.exercicio
                + condicao + where;

        System.out.println("met. despesaLiquidada\n" + sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);

        return resultado;
    }

    /**
     * Updated appropriation from the ledger: the credit-side sum minus the debit-side sum for
     * plans starting with 5221 but not with 52213, in the same period as the other expense
     * helpers. The absolute value is returned, so credits of 200 and debits of 1200 give 1000.
     */
    public double getDotacaoAtualizadaDespesa(String where) {
        double result = 0;
        double credito = 0.0;
        double debito = 0.0;
        String condicao = "";
        if (mensal) {
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (mes == 1 || mes == 2) {
            condicao = "\nAND extract(month from d.DATA) between 1 AND 2";
        } else if (mes == 3 || mes == 4) {
            condicao = "\nAND extract(month from d.DATA) <= 4";
        } else if (mes == 5 || mes == 6) {
            condicao = "\nAND extract(month from d.DATA) <= 6";
        } else if (mes == 7 || mes == 8) {
            condicao = "\nAND extract(month from d.DATA) <= 8";
        } else if (mes == 9 || mes == 10) {
            condicao = "\nAND extract(month from d.DATA) <= 10";
        } else if (mes == 11 || mes == 12) {
            condicao = "\nAND extract(month from d.DATA) <= 12";
        }
        String sql = "select COALESCE(sum(d.VALOR),0) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.TIPO <> 'GEN' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and SUBSTRING(pc.ID_PLANO  from 1 for  4) IN ('5221') and SUBSTRING(pc.ID_PLANO  from 1 for  5) NOT IN ('52213')"
                + condicao + where;
        System.out.println("met. dotacaoAtualizadaDespesa, parte 1\n" + sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);

        sql = "select COALESCE(sum(d.VALOR),0) \n"
                + "from CONTABIL_DIARIO d\n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO\n"
                + "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n"
                + "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n"
                + "where d.TIPO <> 'GEN' \n"
                + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and d.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and SUBSTRING(pd.ID_PLANO  from 1 for  4) IN ('5221') and SUBSTRING(pd.ID_PLANO  from 1 for  5) NOT IN ('52213')"
                + condicao + where;
        System.out.println("met. dotacaoAtualizadaDespesa, parte 2\n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);

        result = credito - debito;

        return result < 0 ? result * -1 : result;
    }

    /**
     * Reports whether exibirRelatorio will also store the print through
     * Funcao.inserirRelatorioTransp.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only when called before exibirRelatorio, which is where the flag is read.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
