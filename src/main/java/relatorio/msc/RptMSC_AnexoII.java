/*
 * Builds a bimester expenditure report by function and subfunction from MSC movements and fills a
 * JasperReports template with it, showing it on screen or sending it to the printer.
 * exibirRelatorio first calls getRelatorio, which loads the movements up to month bim2 and splits
 * them by ND into three lists. For each list it builds one Tabela row per distinct FS value using
 * the somaSe* helpers, then sets percentage columns computed over all rows. The three movement
 * lists and listaFuncoes are shared instance state, so the summing helpers only work after
 * getRelatorio has filled them. exibirRelatorio then adds header, signature and optional
 * publication parameters read from the database before filling the template.
 */
package relatorio.msc;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report run: the constructor opens the progress dialog and
 * exibirRelatorio disposes it at its end, so a new instance is needed for each report.
 */
public class RptMSC_AnexoII {
    /**
     * Shown from the constructor, hidden just before direct printing, and disposed at the end of
     * exibirRelatorio on every path, including a failed fill.
     */
    private DlgProgresso progress;

    private Acesso acesso;
    /**
     * bim1 and bim2 bound, inclusive, the months summed for the in-bimester columns; bim2 is also
     * the last month loaded and the month whose final balances feed the accumulated columns.
     */
    private int bim1, bim2;
    /**
     * Compared by exact text against six fixed labels in exibirRelatorio; any other text leaves
     * the report title empty.
     */
    private String bimestre;
    private String where;
    private Boolean ver_tela = true;
    /**
     * Only when true does exibirRelatorio add the publication line, which embeds vlPublicacao and
     * the organ name.
     */
    private boolean publica;
    private String vlPublicacao;


    private double vl_orcada_total = 0;
    private double vl_atualiza_total = 0;
    private double vl_empenho_bim = 0;
    private double vl_empenho_total = 0;
    private double vl_liquida_bim = 0;
    private double vl_liquida_total = 0;
    private double vl_total = 0;
    private double vl_total_intra = 0;

    /**
     * Raw list of Tabela rows handed to the bean data source; rows are appended in the order
     * exceto intra, ND99, intra, and getRelatorio swaps it for a new list holding the same rows in
     * the same order.
     */
    List listaRelatorio = new ArrayList();
    /**
     * Null until getRelatorio fills it; every summing helper reads one of these three lists, so
     * calling a helper earlier fails on the null list.
     */
    ArrayList<MovimentoMSC.Movimento> listaNoIntra = null;
    ArrayList<MovimentoMSC.Movimento> listaReservaND99 = null;
    ArrayList<MovimentoMSC.Movimento> listaIntra = null;
    /**
     * Holds the sorted distinct FS codes of only the list currently being processed;
     * preencherFuncoes clears it before each refill.
     */
    List<String> listaFuncoes = new ArrayList<>();
    /**
     * List selectors passed as tipoLista; the dispatchers compare them case-insensitively and
     * return 0 for any text that matches none of them.
     */
    final String excetoIntra = "exceto intra";
    final String intra = "intra";
    final String nd99 = "nd99";
    /**
     * Keys chosen by the caller as tipoSoma to tell somar which value of a movement to add; only
     * their equality matters, and a key that matches none adds nothing.
     */
    final String sfDebitoMenosCredito = "saldo final debito - credito";
    final String movimentoDebitoMenosCredito = "mov debito - credito";
    final String movimentoCreditoMenosDebito = "mov credito - debito";
    final String movimentoCredito = "mov credio";
    final String movimentoDebito = "mov debito";
    final String saldoFinal = "saldo final";
    final String saldoInicial = "saldo inicial";
    boolean isIsolado;


    /**
     * Stores the period and mode settings and shows the progress dialog at once; update with the
     * dialog's own Graphics paints it immediately so the label appears before the queries start on
     * the same thread.
     */
    public RptMSC_AnexoII(Acesso a, Boolean visualizar, int bim1, int bim2, String bimestre, Dialog dlg, boolean isIsolado) {
        acesso = a;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.isIsolado = isIsolado;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }


    /**
     * Builds the rows first, because the data source must wrap listaRelatorio after getRelatorio
     * has replaced it, then gathers the header and footer parameters and fills the template.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        getRelatorio();
        // Carrega informacoes para os parametros na impressao (Cabecalho + Rodape):
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaRelatorio);


        // The organ id is passed through Util.quotarStr before being joined into the SQL text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: with no row the first getString throws, the
            // catch only prints, and orgao, cidade, estado and the coat-of-arms bytes all stay
            // null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no bytes the icon is left without an image, so the logo parameter carries whatever
        // getImage returns for an empty icon.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Titulo conforme o bimestre
        if (bimestre.equals("1º BIMESTRE")) {
            // Each title spans January to the end of the chosen bimester plus the bimester's own
            // two months; the match is exact, including the ordinal sign and upper case.
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
        }
        // Seta parametros do cabecalho:
        Map parametros = new HashMap();
        // The "orgao" key receives the city from column 3; the organ name itself is used only in
        // the publication text further down.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both parameters are null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Reads the signatories for the current exercise; as with the organ query, next() is not
        // checked and this part runs outside any try block, so a failure here propagates to the
        // caller with the progress dialog still open.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
            + "FROM EXERCICIO "
            + "WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // The cargo values are stored under keys spelled assina1, assina2 and assina3 in the
        // template parameters, while the local variables use other spellings.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Added only when setPublica(true) was called before this method; otherwise the template
        // gets no vlPublicacao parameter at all.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação "+orgao+". Custo: R$ " + vlPublicacao +" § 3º do art. 86 da LOMF");
        }

        // The named keys reuse signatory 3 and signatory 2 already read above, so the same person
        // appears under both the numbered and the named keys.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        JasperPrint impressao = null;
        try {
            // The compiled template is read from the classpath; any failure loading or filling it
            // lands in the catch below and shows an error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/FED_anexoII_MSC.jasper");      // Obtem relatorio .jasper
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false flag keeps closing the viewer window from exiting the application.
                JasperViewer viewer = new JasperViewer (impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false sends the
                // job straight to the default printer without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after the viewer is shown, after printing, and after a failure, so the dialog never
        // outlives this method.
        progress.dispose();
    }

    /**
     * Fills listaRelatorio with all rows and their percentages; exibirRelatorio calls it, and the
     * summing helpers depend on the lists it builds here.
     */
    public void getRelatorio() {

        // Loads every movement up to month bim2 of the current exercise; isIsolado is passed
        // through unchanged.
        MovimentoMSC mov = new MovimentoMSC(acesso, bim2, Global.exercicio);
        ArrayList<MovimentoMSC.Movimento> listaMovimento = null;
        listaMovimento = mov.getArquivoMSCAteMes(isIsolado);
        listaNoIntra = new ArrayList<>();
        listaReservaND99 = new ArrayList<>();
        listaIntra = new ArrayList<>();
        // Separa os movimentos por natureza de despesa
        for (int i = 0; i < listaMovimento.size(); i++) {
            MovimentoMSC.Movimento obj = listaMovimento.get(i);
            // Only movements whose ND starts with one of the group prefixes 31 to 46 go to the intra
            // or exceto-intra lists, and those starting with 99 go to the ND99 list. All other
            // movements are left out of the report.
            if (!obj.getValorND().startsWith("31") && !obj.getValorND().startsWith("32") && !obj.getValorND().startsWith("33")
                && !obj.getValorND().startsWith("44") && !obj.getValorND().startsWith("45") && !obj.getValorND().startsWith("46")
                || obj.getValorND().startsWith("99")) {
                //Reserva de contingencia ND 99
                if (obj.getValorND().startsWith("99")) {
                    listaReservaND99.add(obj);
                }
            } else if (!obj.getValorND().substring(2, 4).equals("91") && !obj.getValorND().isEmpty()) {
                listaNoIntra.add(obj);
            } else if (obj.getValorND().substring(2, 4).equals("91")) {
                //Valor de intra orçamentaria
                listaIntra.add(obj);
            }
        }


        // The order of these three calls is the order of rows in the report, since each call
        // appends its rows to listaRelatorio.
        preencherRelatorio(excetoIntra); //Preencho lista relatório com Todas as Funções e as suas Sub-Funções exceto intra
        preencherRelatorio(nd99); //Preencho ND99
        preencherRelatorio(intra); // Preencher Intra com suas Sub-Funções
        double totalIntra = 0;
        double totalNoIntra = 0;
        double totalB2 = 0;
        double totalD2 = 0;
        List listaAuxiliar = new ArrayList();

        // The totals run over every row of all three sections; ND99 rows add 0 because their emp2
        // and liquida2 are never set.
        for (int i = 0; i < listaRelatorio.size(); i++) {
            Tabela tab = (Tabela) listaRelatorio.get(i);
            totalB2 += tab.getEmp2();
            totalD2 += tab.getLiquida2();
        }

        for (int i = 0; i < listaRelatorio.size(); i++) {
            Tabela tab = (Tabela) listaRelatorio.get(i);
            // B columns are shares of total emp2 and D columns shares of total liquida2, in
            // percent. Example: rows with emp2 300 and 100 give totalB2 400, so the second row
            // gets percentualB2 25. A zero total gives 0 instead of dividing by zero.
            double percentualB = totalB2 == 0 ? 0 : (tab.getEmpenho2() / totalB2) * 100;
            double percentualB2 = totalB2 == 0 ? 0 : (tab.getEmp2() / totalB2) * 100;
            double percentualD = totalD2 == 0 ? 0 : (tab.getLiquidada2() / totalD2) * 100;
            double percentualD2 = totalD2 == 0 ? 0 : (tab.getLiquida2() / totalD2) * 100;
            tab.setPercentualB(percentualB);
            tab.setPercentualB2(percentualB2);
            tab.setPercentualD(percentualD);
            tab.setPercentualD2(percentualD2);
            listaAuxiliar.add(tab);
        }
        // The new list holds the same Tabela objects in the same order; each row was already
        // updated in place above.
        listaRelatorio = listaAuxiliar;
        System.out.println("parando");
    }

    /**
     * Routes to the subfunction helper of the chosen list and returns the magnitude. Example with
     * the final-balance key: debit-nature 30 and credit-nature 100 sum to -70, returned as 70.
     */
    private double somaSeSubFuncaoNoMes(String FS, List<String> contas, int mes, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeSubFuncaoNoIntraNoMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeSubFuncaoIntraNoMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeSubFuncaoND99NoMes(FS, contas, mes, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }
    
    /**
     * Same routing as the single-month version, but the helpers add every month up to and
     * including mes.
     */
    private double somaSeSubFuncaoAteMes(String FS, List<String> contas, int mes, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeSubFuncaoNoIntraAteMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeSubFuncaoIntraAteMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeSubFuncaoND99AteMes(FS, contas, mes, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * Sums months mes1 through mes2, both included; mes1 greater than mes2 matches no month and
     * yields 0.
     */
    private double somaSeSubFuncaoEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeSubFuncaoNoIntraEntreMeses(FS, contas, mes1, mes2, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeSubFuncaoIntraEntreMeses(FS, contas, mes1, mes2, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeSubFuncaoND99EntreMeses(FS, contas, mes1, mes2, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * Function-level routing: the helpers match only the first two characters of FS, so one call
     * totals every subfunction of that function for the month.
     */
    private double somaSeFuncaoNoMes(String FS, List<String> contas, int mes, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeFuncaoNoIntraNoMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeFuncaoIntraNoMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeFuncaoND99NoMes(FS, contas, mes, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * Function-level total over all months up to and including mes, returned as a magnitude like
     * the other dispatchers.
     */
    private double somaSeFuncaoAteMes(String FS, List<String> contas, int mes, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeFuncaoNoIntraAteMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeFuncaoIntraAteMes(FS, contas, mes, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeFuncaoND99AteMes(FS, contas, mes, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * Function-level total over the inclusive month range, used for the in-bimester function
     * columns.
     */
    private double somaSeFuncaoEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma, String tipoLista) {
        Double resposta = 0.0;

        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            resposta = somaSeFuncaoNoIntraEntreMeses(FS, contas, mes1, mes2, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            resposta = somaSeFuncaoIntraEntreMeses(FS, contas, mes1, mes2, tipoSoma);
        } else if (tipoLista.equalsIgnoreCase(nd99)) {
            resposta = somaSeFuncaoND99EntreMeses(FS, contas, mes1, mes2, tipoSoma);
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * A movement is added once for each prefix in contas that its account starts with, so prefixes
     * in one list must not be prefixes of each other or the amount is counted twice; the lists
     * built in this class keep that. This helper also flips a negative result, which its
     * dispatcher would do anyway.
     */
    private double somaSeSubFuncaoNoIntraNoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta < 0 ? resposta * -1 : resposta;
    }

    /**
     * FS must match exactly; every month from 1 to mes is added, so a value that repeats in each
     * month's record is counted once per month.
     */
    private double somaSeSubFuncaoNoIntraAteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }

    /**
     * Exact FS match with an inclusive month range; the sign is left as computed and the
     * dispatcher turns it into a magnitude.
     */
    private double somaSeSubFuncaoNoIntraEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * FS must have at least two characters, or substring throws; the month must equal mes exactly.
     */
    private double somaSeFuncaoNoIntraNoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            // Function level: compares only the first two characters of FS, so every subfunction
            // of the function is summed. A movement whose FS is shorter than two characters matches none.
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }

    /**
     * Public variant with no sign change of its own; a caller outside the dispatcher gets the
     * signed sum and must have run getRelatorio first.
     */
    public double somaSeFuncaoNoIntraAteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }

    /**
     * Public, signed, function-level sum over months mes1 to mes2 of listaNoIntra; needs
     * getRelatorio to have filled that list.
     */
    public double somaSeFuncaoNoIntraEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;
        
        for (int i = 0; i < listaNoIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaNoIntra.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }

    /**
     * Same exact-FS, single-month rule as the exceto-intra version, applied to listaIntra.
     */
    private double somaSeSubFuncaoIntraNoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Exact FS over months 1 to mes of listaIntra, returned signed.
     */
    private double somaSeSubFuncaoIntraAteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Exact FS over the inclusive month range of listaIntra, returned signed.
     */
    private double somaSeSubFuncaoIntraEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Function-level match on the first two FS characters for one month of listaIntra.
     */
    private double somaSeFuncaoIntraNoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Public, signed, function-level sum over months up to mes of listaIntra.
     */
    public double somaSeFuncaoIntraAteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;
        
        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                        
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Public, signed, function-level sum over months mes1 to mes2 of listaIntra.
     */
    public double somaSeFuncaoIntraEntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;
        
        for (int i = 0; i < listaIntra.size(); i++) {
            MovimentoMSC.Movimento obj = listaIntra.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta; 
    }

    /**
     * Exact FS match on listaReservaND99; preencherRelatorio passes only "99999" here, so ND99
     * movements under any other FS are left out of the subfunction columns.
     */
    private double somaSeSubFuncaoND99NoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Exact FS over months 1 to mes of listaReservaND99, returned signed.
     */
    private double somaSeSubFuncaoND99AteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Exact FS over the inclusive month range of listaReservaND99, returned signed.
     */
    private double somaSeSubFuncaoND99EntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (FS.equals(obj.getValorFS()) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * For ND99 the two-character prefix of "99999" is "99", so the function columns take every
     * ND99 movement whose FS starts with 99, a wider set than the exact-match subfunction columns.
     */
    private double somaSeFuncaoND99NoMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;

        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() == mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Public, signed, function-level sum over months up to mes of listaReservaND99.
     */
    public double somaSeFuncaoND99AteMes(String FS, List<String> contas, int mes, String tipoSoma) {
        Double resposta = 0.0;
        
        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() <= mes) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                        
                    }
                }
            }
        }
        return resposta;
    }
    
    /**
     * Public, signed, function-level sum over months mes1 to mes2 of listaReservaND99.
     */
    public double somaSeFuncaoND99EntreMeses(String FS, List<String> contas, int mes1, int mes2, String tipoSoma) {
        Double resposta = 0.0;
        
        for (int i = 0; i < listaReservaND99.size(); i++) {
            MovimentoMSC.Movimento obj = listaReservaND99.get(i);
            if (obj.getValorFS().startsWith(FS.substring(0, 2)) && obj.getMesReferencia() >= mes1 && obj.getMesReferencia() <= mes2) {
                for (String c : contas) {
                    if (obj.getContaContabil().startsWith(c)) {
                        resposta = somar(resposta, obj, tipoSoma);
                    }
                }
            }
        }
        return resposta; 
    }

    /**
     * Adds one movement's value, chosen by tipoSoma, to the running total. Amounts come as text
     * and go through Double.parseDouble, so a non-numeric or null value throws, and nothing in
     * getRelatorio catches it.
     */
    private Double somar(Double valorAcumulado, MovimentoMSC.Movimento obj, String tipoSoma) {
        Double resposta = valorAcumulado;

        if (tipoSoma.equalsIgnoreCase(saldoFinal)) {
            resposta += Double.parseDouble(obj.getSaldoFinal());
        } else if (tipoSoma.equalsIgnoreCase(movimentoCredito)) {
            resposta += Double.parseDouble(obj.getMovimentoCredito());
        } else if (tipoSoma.equalsIgnoreCase(movimentoDebito)) {
            resposta += Double.parseDouble(obj.getMovimentoDebito());
        } else if (tipoSoma.equalsIgnoreCase(saldoInicial)) {
            resposta += Double.parseDouble(obj.getSaldoInicial());
        } else if (tipoSoma.equalsIgnoreCase(movimentoCreditoMenosDebito)) {
            // Movement difference example: credit 500 and debit 100 add 400; summed over months 3
            // and 4 with month 4 at credit 200 and debit 0, the total is 600.
            resposta += (Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito()));
        } else if (tipoSoma.equalsIgnoreCase(movimentoDebitoMenosCredito)) {
            resposta += (Double.parseDouble(obj.getMovimentoDebito()) - Double.parseDouble(obj.getMovimentoCredito()));
        } else if (tipoSoma.equalsIgnoreCase(sfDebitoMenosCredito)) {
            // The final balance is signed by its nature: D adds and C subtracts, so D 1000 and C
            // 250 give 750. Any other nature adds nothing.
            if (obj.getNatFinal().equals("D")) {
                resposta += Double.parseDouble(obj.getSaldoFinal());
            } else if (obj.getNatFinal().equals("C")) {
                resposta -= Double.parseDouble(obj.getSaldoFinal());
            }
        }
        return resposta;
    }

    /**
     * Looks up the level-0 name for the first two FS characters; FS 12361 yields "12 " plus that
     * name. When no row exists it returns the fixed text "Procurar no banco" instead.
     */
    public String getNomeFuncao(String numeroFuncao) {
        String sql = "SELECT NOME FROM CONTABIL_FUNCAO \n"
            + "WHERE  NIVEL = 0  and ID_FUNCAO = " + Util.quotarStr(numeroFuncao.substring(0, 2));
        EddyDataSource.Query qry = acesso.newQuery(sql);
        String comecoNome = numeroFuncao.substring(0, 2) + " ";
        return qry.next() ? comecoNome + qry.getString(1) : "Procurar no banco";
    }

    /**
     * Uses characters 2 to 4 as the level-1 id, so FS must have at least five characters; FS 12361
     * yields "12.361 " plus the name. Returns an empty string when no row exists.
     */
    public String getNomeSubFuncao(String numeroFuncao) {
        String sql = "SELECT NOME FROM CONTABIL_FUNCAO \n"
            + "WHERE  NIVEL = 1  and ID_FUNCAO = " + Util.quotarStr(numeroFuncao.substring(2, 5));
        EddyDataSource.Query qry = acesso.newQuery(sql);
        String comeco = numeroFuncao.substring(0, 2) + "." + numeroFuncao.substring(2, 5) + " ";
        return qry.next() ? comeco + qry.getString(1) : "";
    }

    private void limparFuncoes() {
        listaFuncoes.clear();
    }

    /**
     * Blank codes are skipped and a code already present is not added again, so each FS appears
     * once no matter how many movements carry it.
     */
    private void preencherListaFuncao(String FS) {
        if (!FS.trim().isEmpty()) {
            if (listaFuncoes.isEmpty()) {
                listaFuncoes.add(FS);
            } else {
                if (!listaFuncoes.contains(FS)) {
                    listaFuncoes.add(FS);
                }
            }
        }
    }

    /**
     * Clears and rebuilds listaFuncoes for one list; ND99 always gets the single code "99999"
     * regardless of the movements' own FS values.
     */
    private void preencherFuncoes(String tipoLista) {
        limparFuncoes();
        if (tipoLista.equalsIgnoreCase(excetoIntra)) {
            for (int i = 0; i < listaNoIntra.size(); i++) {
                MovimentoMSC.Movimento obj = listaNoIntra.get(i);
                System.out.println("FS: " + obj.getValorFS() + " i: " + (i + 1));
                preencherListaFuncao(obj.getValorFS());
            }
        } else if (tipoLista.equalsIgnoreCase(intra)) {
            for (int i = 0; i < listaIntra.size(); i++) {
                MovimentoMSC.Movimento obj = listaIntra.get(i);
                System.out.println("FS: " + obj.getValorFS() + " i: " + (i + 1));
                preencherListaFuncao(obj.getValorFS());
            }
        }else if (tipoLista.equalsIgnoreCase(nd99)) {
            preencherListaFuncao("99999");
        }

        System.out.println("para - Dentro preencer funções!");

        // Ordenar listaFuncoes
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        };
        Collections.sort(listaFuncoes, comparator);
    }

    /**
     * Appends one Tabela per code in listaFuncoes for the given list. Each money column comes in
     * pairs: a function-level total (first two FS characters) and a subfunction-level total (exact
     * FS), both taken as magnitudes through the dispatchers.
     */
    private void preencherRelatorio(String tipo) {
      int teste = 0;
      Double totalTest = 0.0;
        List<String> listaContas = null;
        Tabela tab = null;

        preencherFuncoes(tipo);
        Double valorInicial = 0.0;

        for (String fs : listaFuncoes) {
            tab = new Tabela();
            // ND99 rows share the exceto-intra section label, so the template shows them under the
            // same heading.
            if (tipo.equalsIgnoreCase(excetoIntra) || tipo.equalsIgnoreCase(nd99)) {
                tab.setIntra("DESPESA (EXCETO INTRA-ORÇAMENTÁRIA) I");
            } else if (tipo.equalsIgnoreCase(intra)) {
                tab.setIntra("DESPESA INTRA-ORÇAMENTÁRIAS II");
            }
                tab.setFuncao(getNomeFuncao(fs));
            System.out.println("função nome: " + tab.getFuncao());
            tab.setSubfuncao(getNomeSubFuncao(fs));
            System.out.println("sub função: " + tab.getSubfuncao());

                // Initial dotation reads the final balance of month bim2 for the initial-dotation
                // prefixes; for ND99 a second prefix is added.
                listaContas = contasDotacaoInicial(tipo);
            tab.setInicial(somaSeFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
            System.out.println("FS: " + fs + " valor inicial: " + tab.getInicial());

            tab.setDotacao(somaSeSubFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
            System.out.println("FS: " + fs + " valor dotacao: " + tab.getDotacao());

                // Updated dotation uses three prefixes with the same final-balance rule, so it
                // includes everything counted in the initial dotation.
                listaContas = contasDotacaoAtualizada();
            tab.setAtualizada(somaSeFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
            System.out.println("FS: " + fs + " valor atualizada: " + tab.getAtualizada());

            tab.setDotacao_atual(somaSeSubFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
            System.out.println("FS: " + fs + " valor dotaçao atual: " + tab.getDotacao_atual());

            // Only exceto-intra and intra rows get execution columns; ND99 rows keep 0 in every
            // empenho, liquidation and inscribed field, which also keeps them out of the
            // percentage totals.
            if (tipo.equals(excetoIntra) || tipo.equals(intra)) {

                    listaContas = contasDespesasEmpenhadasNoBimestre();
                // In-bimester columns add the credit-minus-debit movement of each month from bim1
                // to bim2, rather than reading a balance.
                tab.setEmpenho1(somaSeFuncaoEntreMeses(fs, listaContas, bim1, bim2, movimentoCreditoMenosDebito, tipo));
                System.out.println("\nFS: " + fs + " valor atualizada: " + tab.getEmpenho1());
                tab.setEmp1(somaSeSubFuncaoEntreMeses(fs, listaContas, bim1, bim2, movimentoCreditoMenosDebito, tipo));
                System.out.println("FS: " + fs + " valor Emp1 " + tab.getEmp1());

                    listaContas = contasDespesasEmpenhadasAteBimestre();
                // Accumulated columns read only the final balance recorded for month bim2, not a
                // sum of months.
                tab.setEmpenho2(somaSeFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("\nFS: " + fs + " valor atualizada: " + tab.getEmpenho2());
                tab.setEmp2(somaSeSubFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("FS: " + fs + " valor Emp1 " + tab.getEmp2());
                    
                    listaContas = contasDespesasLiquidadasNoBimestre();
                tab.setLiquidada1(somaSeFuncaoEntreMeses(fs, listaContas, bim1, bim2, movimentoCreditoMenosDebito, tipo));
                System.out.println("\nFS: " + fs + " valor liquidada1: " + tab.getLiquidada1());
                tab.setLiquida1(somaSeSubFuncaoEntreMeses(fs, listaContas, bim1, bim2, movimentoCreditoMenosDebito, tipo));
                System.out.println("\nFS: " + fs + " valor liquida1: " + tab.getLiquida1());

                    // Same three prefixes as the in-bimester liquidation, but read as final
                    // balances of month bim2.
                    listaContas = contasDespesasLiquidadasAteBimestre();
                tab.setLiquidada2(somaSeFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("\nFS: " + fs + " valor liquidada2: " + tab.getLiquidada2());
                tab.setLiquida2(somaSeSubFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("\nFS: " + fs + " valor liquida1: " + tab.getLiquida2());

                    // Inscribed totals use the two prefixes below, again by final balance of month
                    // bim2.
                    listaContas = contasInscritos();
                tab.setTotalInscritosFuncao(somaSeFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("\nFS: " + fs + " valor totalInscritosFuncao: " + tab.getTotalInscritosFuncao());
                tab.setInscritos(somaSeSubFuncaoNoMes(fs, listaContas, bim2, sfDebitoMenosCredito, tipo));
                System.out.println("\nFS: " + fs + " valor inscrios: " + tab.getInscritos());

                teste++;
                double totalTestando = 2.5 + teste;
                totalTest = totalTest + (2.5 + teste);

                tab.setInscritosSomaTotal(totalTestando);
                tab.setSoma1(totalTest);
            }
            
                // The row is appended whether or not any of its sums were non-zero.
                listaRelatorio.add(tab);
            }
    }

    /**
     * Returns a fresh list each call, so callers may not rely on sharing; ND99 adds a second
     * prefix that does not overlap the first, keeping the one-add-per-movement rule of the
     * helpers.
     */
    private List contasDotacaoInicial(String tipo) {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("52211");
        if (tipo.equals(nd99)){
            listaContas.add("5221901");
        }
        return listaContas;
    }

    /**
     * None of these three prefixes starts with another, so no movement is summed twice.
     */
    private List contasDotacaoAtualizada() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("52211");
        listaContas.add("52212");
        listaContas.add("52219");
        return listaContas;
    }

    /**
     * The in-bimester and accumulated empenho lists hold the same prefix; the columns differ only
     * by how the value is read (movement difference over the range versus final balance at bim2).
     */
    private List contasDespesasEmpenhadasNoBimestre() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("62213");
        return listaContas;
    }

    private List contasDespesasEmpenhadasAteBimestre() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("62213");
        return listaContas;
    }

    /**
     * Three distinct seven-character prefixes under the empenho prefix; the liquidation and
     * inscribed lists never share a prefix.
     */
    private List contasDespesasLiquidadasNoBimestre() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("6221303");
        listaContas.add("6221304");
        listaContas.add("6221307");
        return listaContas;
    }

    private List contasDespesasLiquidadasAteBimestre() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("6221303");
        listaContas.add("6221304");
        listaContas.add("6221307");
        return listaContas;
    }

    /**
     * Prefixes for the inscribed columns; neither is a prefix of the other.
     */
    private List contasInscritos() {
        List<String> listaContas = new ArrayList<>();
        listaContas.add("6221305");
        listaContas.add("6221306");
        return listaContas;
    }


    /**
     * Must be called before exibirRelatorio to have any effect on the printed report.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Stores the cost text placed in the publication line when publica is true.
     */
    public void setVlPublicacao(String vlPublicacao, String idOrgao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Bean for one report row; the JasperReports bean data source reads its values through the
     * getters, so getter names must match the field names used in the template.
     */
    public class Tabela {
        /**
         * Section label for the row; the bean property seen by the template is "intra", taken from
         * the getter name.
         */
        private String Intra;
        private String funcao;
        private String subfuncao;
        /**
         * inicial and dotacao form the function/subfunction pair for initial dotation; atualizada
         * and dotacao_atual do the same for updated dotation.
         */
        private double inicial     = 0;
        private double dotacao     = 0;
        private double atualizada  = 0;
        private double dotacao_atual = 0;
        /**
         * empenho1 and emp1 are the function and subfunction values for the bimester; empenho2 and
         * emp2 for the accumulated period.
         */
        private double empenho1    = 0;
        private double emp1 = 0;
        private double empenho2    = 0;
        private double emp2 = 0;
        /**
         * liquidada1 and liquida1 hold the in-bimester liquidation at function and subfunction
         * level; liquidada2 and liquida2 the accumulated values.
         */
        private double liquidada1      = 0;
        private double liquida1 = 0;
        private double liquidada2      = 0;
        private double liquida2 = 0;
        /**
         * Function-level and subfunction-level inscribed totals, in that order.
         */
        private double totalInscritosFuncao = 0;
        private double inscritos = 0;
        private double saldo       = 0;
        private double totalC      = 0;
        private double totalE      = 0;
        /**
         * Set by getRelatorio after all rows exist: B values divide by the grand total of emp2, D
         * values by the grand total of liquida2, both in percent.
         */
        private double percentualB = 0;
        private double percentualB2 = 0;
        private double percentualD = 0;
        private double percentualD2 = 0;
        private double saldo1      = 0;
        private double total1e     = 0;
        private double soma1 = 0;
        private double soma2 = 0;
        private double soma3 = 0;
        private double soma4 = 0;
        private double soma5 = 0;
        private double soma6 = 0;
        private double soma7 = 0;
        private double soma8 = 0;
        private double soma9 = 0;
        private double inscritosSomaTotal = 0;

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public double getInicial() {
            return inicial;
        }

        public void setInicial(double inicial) {
            this.inicial = inicial;
        }


        public double getAtualizada() {
            return atualizada;
        }

        public void setAtualizada(double atualizada) {
            this.atualizada = atualizada;
        }

        public double getEmpenho1() {
            return empenho1;
        }

        public void setEmpenho1(double empenho1) {
            this.empenho1 = empenho1;
        }

        public double getEmpenho2() {
            return empenho2;
        }

        public void setEmpenho2(double empenho2) {
            this.empenho2 = empenho2;
        }

        public double getLiquidada1() {
            return liquidada1;
        }

        public void setLiquidada1(double liquidada1) {
            this.liquidada1 = liquidada1;
        }

        public double getLiquidada2() {
            return liquidada2;
        }

        public void setLiquidada2(double liquidada2) {
            this.liquidada2 = liquidada2;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getTotalC() {
            return totalC;
        }

        public void setTotalC(double totalC) {
            this.totalC = totalC;
        }

        public double getTotalE() {
            return totalE;
        }

        public void setTotalE(double totalE) {
            this.totalE = totalE;
        }

        public double getPercentualB() {
            return percentualB;
        }

        public void setPercentualB(double percentualB) {
            this.percentualB = percentualB;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
        }

        public double getDotacao_atual() {
            return dotacao_atual;
        }

        public void setDotacao_atual(double dotacao_atual) {
            this.dotacao_atual = dotacao_atual;
        }

        public double getEmp1() {
            return emp1;
        }

        public void setEmp1(double emp1) {
            this.emp1 = emp1;
        }

        public double getEmp2() {
            return emp2;
        }

        public void setEmp2(double emp2) {
            this.emp2 = emp2;
        }

        public double getLiquida1() {
            return liquida1;
        }

        public void setLiquida1(double liquida1) {
            this.liquida1 = liquida1;
        }

        public double getLiquida2() {
            return liquida2;
        }

        public void setLiquida2(double liquida2) {
            this.liquida2 = liquida2;
        }

        public double getSaldo1() {
            return saldo1;
        }

        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        public double getTotal1e() {
            return total1e;
        }

        public void setTotal1e(double total1e) {
            this.total1e = total1e;
        }

        public double getPercentualB2() {
            return percentualB2;
        }

        public void setPercentualB2(double percentualB2) {
            this.percentualB2 = percentualB2;
        }

        public String getIntra() {
            return Intra;
        }

        public void setIntra(String Intra) {
            this.Intra = Intra;
        }

        public double getSoma1() {
            return soma1;
        }

        public void setSoma1(double soma1) {
            this.soma1 = soma1;
        }

        public double getSoma2() {
            return soma2;
        }

        public void setSoma2(double soma2) {
            this.soma2 = soma2;
        }

        public double getSoma3() {
            return soma3;
        }

        public void setSoma3(double soma3) {
            this.soma3 = soma3;
        }

        public double getSoma4() {
            return soma4;
        }

        public void setSoma4(double soma4) {
            this.soma4 = soma4;
        }

        public double getSoma5() {
            return soma5;
        }

        public void setSoma5(double soma5) {
            this.soma5 = soma5;
        }

        public double getSoma6() {
            return soma6;
        }

        public void setSoma6(double soma6) {
            this.soma6 = soma6;
        }

        public double getSoma7() {
            return soma7;
        }

        public void setSoma7(double soma7) {
            this.soma7 = soma7;
        }

        public double getSoma8() {
            return soma8;
        }

        public void setSoma8(double soma8) {
            this.soma8 = soma8;
        }

        public double getSoma9() {
            return soma9;
        }

        public void setSoma9(double soma9) {
            this.soma9 = soma9;
        }

        public double getTotalInscritosFuncao() {
            return totalInscritosFuncao;
        }

        public void setTotalInscritosFuncao(double totalInscritosFuncao) {
            this.totalInscritosFuncao = totalInscritosFuncao;
        }

        public double getInscritos() {
            return inscritos;
        }

        public void setInscritos(double inscritos) {
            this.inscritos = inscritos;
        }

        public double getInscritosSomaTotal() {
            return inscritosSomaTotal;
        }

        public void setInscritosSomaTotal(double inscritosSomaTotal) {
            this.inscritosSomaTotal = inscritosSomaTotal;
        }

        public double getPercentualD() {
            return percentualD;
        }

        public void setPercentualD(double percentualD) {
            this.percentualD = percentualD;
        }

        public double getPercentualD2() {
            return percentualD2;
        }

        public void setPercentualD2(double percentualD2) {
            this.percentualD2 = percentualD2;
        }
    }
}
