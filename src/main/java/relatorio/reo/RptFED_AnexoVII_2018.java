/*
 * Builds a Jasper report of revenue and expense totals for one exercise and, when tipo is 0, for
 * the exercise before it. The constructor stores the period and organ filter and opens a progress
 * dialog. exibirRelatorio loads organ and signer data, then calls a fixed run of get* methods;
 * each runs SQL through Acesso and puts doubles into one shared parameter map under a column
 * letter plus a code key. Several methods read or overwrite the vl_redutor fields or add onto keys
 * an earlier call wrote, so call order matters, and setters must run before exibirRelatorio.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptFED_AnexoVII_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    private String mes;
    /**
     * When true the filled report opens in a JasperViewer window; when false it goes straight to
     * the printer with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Read only by getExercicioAnterior, where it is used as a result-set column position, not as
     * a month.
     */
    private int bim;
    /**
     * bim1 and bim2 bound the months of every dated lookup: bimester queries keep months bim1 to
     * bim2, cumulative queries keep months up to bim2. For example bim1 = 5 and bim2 = 6 yields
     * "BETWEEN 5 AND 6" and "<= 6".
     */
    private int bim1;
    private int bim2;
    /**
     * Text placed before the exercise year in the report title parameter.
     */
    private String bimestre;
    /**
     * SQL fragment pasted as-is inside every "ID_ORGAO IN (...)" clause, so it must be a list the
     * database accepts there, such as "1, 2"; it is never quoted or checked here.
     */
    private String where;
    /**
     * Passed to the report as valori99 exactly as set by setVlLDO; stays null if the setter is
     * never called.
     */
    private String vlLDO;
    private String vlSuperavit;
    /**
     * Classpath path of the compiled Jasper template; chosen at the start of exibirRelatorio from
     * tipo and publica.
     */
    private String relatorio;
    /**
     * Drives both template choice and the c columns: 0 makes c the amount collected or liquidated
     * inside the bimester and adds the prior-year pass; any other value makes c repeat the
     * budgeted figure.
     */
    private int tipo;
    /**
     * Must be set through setPublica before exibirRelatorio, because it is read there both to pick
     * the template and to add the publication parameters.
     */
    private boolean publica;
    private String vlPublicacao;

    /**
     * Starts from Global.exercicio, but the constructor always overwrites it with its own
     * argument, so the report year is the caller's value.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * When true, exibirRelatorio also hands the filled report to Funcao.inserirRelatorioTransp
     * after filling and before showing or printing.
     */
    private boolean enviarTransp;
    /**
     * Kept as text and only turned into a number through Util.extrairInteiro when the report is
     * sent with enviarTransp.
     */
    private String referencia = "";

    /**
     * Only stores its arguments and shows the progress dialog; no query runs until exibirRelatorio
     * is called, so setters may be used in between.
     */
    public RptFED_AnexoVII_2018(Component parent, Acesso a, Boolean visualizar,
            int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, Dialog dlg, int id_exercicio, String referencia) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bim = bim;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.where = condicao;
        this.tipo = tipo;
        this.id_exercicio = id_exercicio;
        this.referencia = referencia;

        // The progress dialog's owner follows the parent's type: a Dialog or Frame parent owns it,
        // and any other Component, including null, falls back to the dlg argument.
        if (parent instanceof Dialog) {
            this.progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else if (parent instanceof Frame) {
            this.progress = new DlgProgresso((Frame) parent);
        } else {
            progress = new DlgProgresso(dlg, 0, 0);
        }
        this.progress.getLabel().setText("Preparando relat\u00f3rio...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the label shows before the long
        // run of queries blocks the calling thread.
        progress.update(this.progress.getGraphics());
    }

    //Metodo: Config. do Relatorio e Exibicao
    public void exibirRelatorio() {

        // Template choice: tipo 1 with publica picks the publication layout, tipo 1 without it the
        // REO layout, and every other tipo the FED layout.
        if (tipo == 1) {
            if (publica) {
               relatorio = "/rpt/anexoVII_publica.jasper";
            } else {
               relatorio = "/rpt/REO_anexoVII.jasper";
            }
        } else {
            relatorio = "/rpt/FED_anexoVII_2019.jasper";
        }

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        //Consulta para buscar orgao no BD
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Reads name, coat of arms, city and state of the organ in Global.Orgao.id; this lookup
        // does not use the where filter.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; if no row comes back or a column read throws,
            // the catch only prints, and orgao, cidade, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is created either way; it only gets an image, and the logo parameter
        // is only set, when the organ row carried bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Aqui eh preenchido os dados do usuario q fez a impressao e a data
        String usuario_data = Global.Usuario.nome + " - ";
        // Gives text such as the user's name, a dash and today's date in the format
        // Util.parseSqlToBrDate yields.
        usuario_data += Util.parseSqlToBrDate(new Date());

        //Declarando Parametros para o relatorio
        Map parametros = new HashMap();
        parametros.put("municipio", cidade); // Municipio
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage()); // Logotipo do municipio
        }
        parametros.put("orgao", orgao);
        // Title joins the bimestre text and the exercise year with a slash, e.g. bimestre "3" and
        // year 2018 give "3/2018".
        parametros.put("titulo", bimestre + "/" + String.valueOf(id_exercicio));
        parametros.put("empresa", Global.getRodape()); //Inserindo Empresa Responsavel pelo sistema
        parametros.put("usuario_data", usuario_data); //Usuario
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // "ano" carries the previous year as text, e.g. exercise 2018 gives "2017", matching the
        // prior-year figures filled when tipo is 0.
        parametros.put("ano", String.valueOf(id_exercicio - 1));
        parametros.put("valori99", vlLDO);
        // vlSuperavit gets "0" here when setVlSuperavit was never called.
        if (vlSuperavit == null) {
            vlSuperavit = "0";
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        //Inserindo os Assinantes do relatorio
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, "
                + "CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + id_exercicio;
        // Signers come from the EXERCICIO row of id_exercicio; next() is called without checking
        // its result, so the reads below assume that row exists.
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
        // The same third and second signers are also put under prefeito and secretario keys, so
        // templates that use either naming get the same names.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // With publica set, vlPublicacao is added and the signer keys are put again with the
        // values already stored above.
        if (publica) {
            parametros.put("vlPublicacao", vlPublicacao);
            parametros.put("nomePrefeito", assina3);
            parametros.put("nomeSecretarioFinanca", assina2);
            parametros.put("nomeContador", qry_as.getString("CONTADOR"));
            parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
            parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
            parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        }

        //------------------------------//
        //     Metodos de Totalizacao
        //------------------------------//
        progress.setMaxProgress(37);

        //RECEITAS DE ARRECADACAO DIRETA E DE OUTROS ENTES
        getCategoria(parametros, id_exercicio);
        progress.setProgress(1);
        // getSubCategoria must follow getCategoria: it recomputes vl_redutor, vl_redutor_c and
        // vl_redutor_d for code "9" at its start, replacing what getCategoria stored while reading
        // the "9" row.
        getSubCategoria(parametros, id_exercicio);
        progress.setProgress(2);
        // getFonte overwrites the reductor fields again when it meets code "172" and adds them
        // into the 176 keys, so moving it would change those totals.
        getFonte(parametros, id_exercicio);
        progress.setProgress(3);
        // getRubrica, getAlinea and getSubAlinea add each row onto whatever the same key already
        // holds in parametros, so keys filled here must not be written elsewhere first.
        getRubrica(parametros, id_exercicio);
        progress.setProgress(3);
        getAlinea(parametros, id_exercicio);
        progress.setProgress(4);
        getSubAlinea(parametros, id_exercicio);
        progress.setProgress(5);

        //DESPESAS PRIMARIA EXCETO DE JUROS E ENCARGOS
        getCategoriaDespesa(parametros, id_exercicio);
        // The expense calls fill f, g and h keys from budget, credits and liquidations; they share
        // no fields with the revenue calls.
        progress.setProgress(6);
        getGrupoDespesa(parametros, id_exercicio);
        progress.setProgress(7);
        getElemento(parametros, id_exercicio);
        progress.setProgress(8);
        
        //RECEITAS DE ARRECADACAO DIRETA E DE OUTROS ENTES
        getOutrasTransf(parametros, id_exercicio);
        progress.setProgress(9);
        getConvenios(parametros, id_exercicio);
        progress.setProgress(10);
        // Unlike the other prior-year calls, getConvenios_Anterior runs for every tipo, so e247
        // and e26 are always filled.
        getConvenios_Anterior(parametros, id_exercicio - 1);
        progress.setProgress(11);
        getOutrasRecFinanc(parametros, id_exercicio);
        progress.setProgress(12);
        getReceitasCorrentes(parametros, id_exercicio);
        progress.setProgress(13);
        getAlienacaoTempPerm(parametros, id_exercicio);
        progress.setProgress(14);
        // The two calls split revenue codes by their eighth character into the 2910001 and 2920001
        // keys; getOutrasRecFinanc and getReceitasCorrentes take the complementary eighth
        // characters.
        getOutrasReceitasCapital(parametros, id_exercicio, "PRIMARIA");
        progress.setProgress(15);
        getOutrasReceitasCapital(parametros, id_exercicio, "NAOPRIMARIA");
        progress.setProgress(16);

        //DESPESA COM TRANSFERENCIAS    
        getCamposDespesa(parametros, id_exercicio, "TRANSF");
        // Each getCamposDespesa call sums every matching row into one key: f334081, f3320, f459063
        // or f459064, with the same g and h keys.
        progress.setProgress(17);
        getCamposDespesa(parametros, id_exercicio, "DEMAIS_DESP");
        progress.setProgress(18);
        getCamposDespesa(parametros, id_exercicio, "AQUISICAO_CRED");
        progress.setProgress(19);
        getCamposDespesa(parametros, id_exercicio, "AQUISICAO_CAP");

        // The prior-year pass runs only for tipo 0 and fills e and i keys for id_exercicio minus
        // one; getSubCategoria_Anterior and getSubAlinea_Anterior reset vl_redutor_e along the
        // way.
        if (tipo == 0) {
            //RECEITAS DE ARRECADACAO DIRETA E DE OUTROS ENTES
            getCategoria_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(19);
            getSubCategoria_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(20);
            getFonte_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(21);
            getRubrica_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(22);
            getAlinea_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(23);
            getSubAlinea_Anterior(parametros, id_exercicio-1);
            progress.setProgress(24);

            //DESPESAS PRIMARIA EXCETO DE JUROS E ENCARGOS
            getCategoriaDespesa_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(25);
            getGrupoDespesa_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(26);
            getElemento_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(27);

            //RECEITAS DE ARRECADACAO DIRETA E DE OUTROS ENTES
            getOutrasRecFinanc_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(28);
            getReceitasCorrentes_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(29);
            getAlienacaoTempPerm_Anterior(parametros, id_exercicio - 1);
            progress.setProgress(30);
            getOutrasReceitasCapital_Anterior(parametros, id_exercicio - 1, "PRIMARIA");
            progress.setProgress(31);
            getOutrasReceitasCapital_Anterior(parametros, id_exercicio - 1, "NAOPRIMARIA");
            progress.setProgress(32);

            //DESPESA COM TRANSFERENCIAS    
            getCamposDespesa_Anterior(parametros, id_exercicio - 1, "TRANSF");
            progress.setProgress(33);
            getCamposDespesa_Anterior(parametros, id_exercicio - 1, "DEMAIS_DESP");
            progress.setProgress(34);
            getCamposDespesa_Anterior(parametros, id_exercicio - 1, "AQUISICAO_CRED");
            progress.setProgress(35);
            getCamposDespesa_Anterior(parametros, id_exercicio - 1, "AQUISICAO_CAP");

        }

        //SUPERAVIT DO EXERCICIO E DO EXERCICIO ANTERIOR
        parametros.put("i77", getSuperavit(id_exercicio));
        // Superavit figures are looked up for both exercises whatever tipo is; both use the same
        // bim2 month limit.
        parametros.put("i88", getSuperavit(id_exercicio - 1));

        //Fim do Tratamento de Parametros e imprima
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        // The data source is the single EXERCICIO row of the year, so the report gets one detail
        // row and all its figures come from parametros.
        qry = acesso.getQuery(sql);
        //Impressao do Relatorio
        JasperPrint impressao = null;
        try {
            // JRResultSetDataSource walks the ResultSet during fillReport; the template is loaded
            // from the classpath path picked at the start of this method.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream(relatorio),
                    parametros, jrRS);

            // The report is sent before it is shown or printed, so a failure while sending jumps
            // to the catch and the report is neither viewed nor printed.
            if (enviarTransp){
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia),  
                        Global.Orgao.id, 21, Global.Usuario.login );
            }
            
            // The JasperViewer is built with exit-on-close false, so closing it leaves the
            // application running.
            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // The progress dialog is hidden before printing so it does not sit over the print
                // job; on the viewer path it stays until dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any exception from filling, sending, viewing or printing ends here: a message box is
            // shown and the exception is printed to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the catch, so the progress dialog opened by the
        // constructor is always released.
        progress.dispose();

    }
 
    //Declaracao de Global's
    private double vl_redutor = 0;
    /**
     * These four fields carry reductor amounts between methods: getCategoria, getSubCategoria,
     * getFonte and getSubAlinea overwrite them, and getCategoria, getSubCategoria and getFonte add
     * them into their summary keys after their loops.
     */
    private double vl_redutor_c = 0;
    private double vl_redutor_d = 0;
    private double vl_redutor_e = 0;

    //---------------------------------------------//
    //      INICIO DOS METODOS DE CALCULOS         //
    //-------------------------------------------- //
    
    //ANEXO VII - RESULTADO PRIMARIO
    public void getExercicioAnterior(Map param) {
        // Reads rows of CONTABIL_RESULTADO_PRIMARIO for the year before id_exercicio, ignoring the
        // exercicio passed to other methods; condicao stays empty so only the organ filter
        // applies.
        int ano_anterior = id_exercicio - 1;
        String condicao = "";

        String sql = "SELECT ID, L.VL_BIM1, L.VL_BIM2, L.VL_BIM3, L.VL_BIM4, L.VL_BIM5, L.VL_BIM6\n"
                + "FROM CONTABIL_RESULTADO_PRIMARIO L\n"
                + "WHERE L.ID_EXERCICIO = " + ano_anterior + condicao + "\n"
                + "AND L.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            // Each row is stored twice, under "e" and "i" plus its ID, using the value in column
            // position bim of that row.
            param.put("e" + qry.getString(1), qry.getDouble(bim));
            param.put("i" + qry.getString(1), qry.getDouble(bim));
        }

    }

    //ANEXO VII - RECEITAS DE ARRECADACAO DIRETA E DE OUTROS ENTES
    public void getCategoria(Map param, int exercicio) {
        // Budget per first digit of the top revenue ancestor C: the join chain climbs from the
        // ficha's receita D through S, A, R, F and U to C by ID_PARENTE. Inner joins drop any
        // ficha whose receita lacks that full chain of ancestors.
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_b = 0.0;
        double total_c = 0.0;
        double total_d = 0.0;

        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_a = 0.0;
        double vl_b = 0.0;
        double vl_c = 0.0;
        double vl_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        // Restitution amounts are fetched for every row before the branch, using the one-digit
        // code: b from budget, c within the bimester, d up to bim2.
        while (qry.next()) {
            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 1, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 1, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 1, exercicio, "");
            // Row "1" is not written inside the loop; its values are kept in vl_b, vl_c and vl_d
            // and written after the loop as b1, c1 and d1 with the reductor fields added.
            if (qry.getString(1).equals("1")) {
                
                vl_a = getAtualizada("1", false, "C", 1, exercicio, "");
                // b for row "1" is budget plus budgeted restitution plus the CONTABIL_EXCESSO
                // amount from getAtualizada, e.g. 1000 + 20 + 50 = 1070 before the reductor is
                // added.
                vl_b = qry.getDouble(2) + vl_restituicao_b + vl_a;
                // tipo 0 takes the amount collected in months bim1 to bim2; other tipos repeat
                // budget plus budgeted restitution, so c then equals b minus the getAtualizada
                // amount.
                if (tipo==0){
                    vl_c = getArrecadada("1", true, "C", 1, exercicio, "")+vl_restituicao_c;
                } else {
                    vl_c = qry.getDouble(2) + vl_restituicao_b;
                }
                vl_d = getArrecadada("1", false, "C", 1, exercicio, "")+vl_restituicao_d;
                
                total_d += vl_d;

            } else {
                // Row "9" adds no restitution and stores its b, c and d in the reductor fields,
                // which the writes after the loop add onto the row "1" keys.
                if (qry.getString(1).equals("9")) {

                    valor_b = getAtualizada(qry.getString(1), false, "C", 1, exercicio, "");
                    vl_redutor = qry.getDouble(2) + valor_b;
                    if (tipo == 0) {
                        valor_c = getArrecadada(qry.getString(1), true, "C", 1, exercicio, "");
                    } else {
                        valor_c = qry.getDouble(2);
                    }
                    vl_redutor_c = valor_c;
                    valor_d = getArrecadada(qry.getString(1), false, "C", 1, exercicio, "");
                    vl_redutor_d = valor_d;
                } else {
                    
                    // Other rows add restitution to the getAtualizada amount; the budget from
                    // column 2 is added in the b key written below.
                    valor_b = getAtualizada(qry.getString(1), false, "C", 1, exercicio, "") + vl_restituicao_b;
                    if (tipo==0){
                        valor_c = getArrecadada(qry.getString(1), true, "C", 1, exercicio, "") + vl_restituicao_c;
                    } else {
                        valor_c = qry.getDouble(2) + vl_restituicao_b;
                    }
                    valor_d = getArrecadada(qry.getString(1), false, "C", 1, exercicio, "") + vl_restituicao_d;
                }

                // Keys are "b", "c" or "d" plus the digit, e.g. row "2" gives b2, c2 and d2.
                param.put("b" + qry.getString(1), qry.getDouble(2) + valor_b);
                param.put("c" + qry.getString(1), valor_c);
                param.put("d" + qry.getString(1), valor_d);
            }
            // Running totals for total1b, total1c and total1d; b adds each row's budget plus
            // valor_b, c and d add the current valor_c and valor_d.
            total_b += qry.getDouble(2) + valor_b;
            total_c += valor_c;
            total_d += valor_d;
        }
        
        // If no row "9" was returned, vl_redutor still holds its earlier value, which is zero when
        // getCategoria is the first method to run.
        param.put("b1", vl_b + vl_redutor);
        param.put("c1", vl_c + vl_redutor_c);
        param.put("d1", vl_d + vl_redutor_d);

        // Totals are always written, as 0.0 when the query returns no rows.
        param.put("total1b", total_b);
        param.put("total1c", total_c);
        param.put("total1d", total_d);
    }

    /**
     * Prior-year counterpart of getCategoria that fills only the e column: collections up to bim2
     * of the given exercicio plus restitutions, per first digit of the top revenue code.
     */
    public void getCategoria_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double total_e = 0.0;
        double valor_e = 0.0;

        double vl_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {
            // Restitution for each row is collected up to bim2 with the same one-digit code used
            // for the grouping.
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 1, exercicio, "");
            if (qry.getString(1).equals("1")) {
                vl_e = getArrecadada("1", false, "C", 1, exercicio, "")+vl_restituicao_e;
                total_e += vl_e;
            } else {
                valor_e = getArrecadada(qry.getString(1), false, "C", 1, exercicio, "")+vl_restituicao_e;
                // The row "9" value is also kept in vl_redutor_e and added into e1 after the loop,
                // as getCategoria does for b1, c1 and d1.
                if (qry.getString(1).equals("9")) {
                    vl_redutor_e = valor_e;
                }
                param.put("e" + qry.getString(1), valor_e);
            }
            total_e += valor_e;
        }
        // e1 combines row "1" with the row "9" value; total1e sums the rows through total_e.
        param.put("e1", vl_e + vl_redutor_e);
        param.put("total1e", total_e);
    }

    /**
     * Same pattern one level down: budget grouped by the first two characters of ancestor U, with
     * b, c and d keys per two-character code and special handling for "17" and "13".
     */
    public void getSubCategoria(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;
        double vl_a = 0.0;
        double vl_b = 0.0;
        double vl_c = 0.0;
        double vl_d = 0.0;
        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        // The reductors here always come from category "9" at one character of C, looked up once
        // before the loop and added to the "17" keys after it.
        vl_redutor = getOrcadaRedutor("9", "C", 1, "");
        vl_redutor_c = getReceitaRedutora("9", true, "C", 1, "", exercicio);
        vl_redutor_d = getReceitaRedutora("9", false, "C", 1, "", exercicio);

        while (qry.next()) {
            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 2, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 2, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 2, exercicio, "");
            // Row "17" is held in vl_b, vl_c and vl_d and only written after the loop as b17, c17
            // and d17 with the category "9" reductors added.
            if (qry.getString(1).equals("17")) {
                vl_a = getAtualizada("17", false, "U", 2, exercicio, "");
                vl_b = qry.getDouble(2) + vl_restituicao_b + vl_a;
                if (tipo == 0) {
                    vl_c = getArrecadada("17", true, "U", 2, exercicio, "") + vl_restituicao_c;
                } else {
                    vl_c = qry.getDouble(2) + vl_restituicao_b;
                }
                vl_d = getArrecadada("17", false, "U", 2, exercicio, "")+vl_restituicao_d;
            } else {
                // Row "13" adds a second restitution set from the SemAplicacao helpers to b and d,
                // and to c when tipo is 0.
                if (qry.getString(1).equals("13")) {
                    
                    //Soma tambem as restituicoes sem aplicacao
                    
                    double vl_rest_b = getOrcadaRestitucaoSemAplicacao(qry.getString(1), 2, "");
                    // getReceitaRestituicaoSemAplicacao and getOrcadaRestitucaoSemAplicacao narrow
                    // the restitution rows by the S ancestor code, so these extra amounts cover a
                    // subset chosen by that filter.
                    double vl_rest_c = getReceitaRestituicaoSemAplicacao(qry.getString(1), true, 2, exercicio, "");
                    double vl_rest_d = getReceitaRestituicaoSemAplicacao(qry.getString(1), false, 2, exercicio, "");
                    
                    // getAtualizada is called with alias U and length 2, matching the grouping
                    // column, e.g. code "13" compares SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) with
                    // it.
                    valor_a = getAtualizada(qry.getString(1), false, "U", 2, exercicio, "");
                    valor_b = qry.getDouble(2) + vl_restituicao_b + vl_rest_b + valor_a;
                    if (tipo == 0) {
                        valor_c = getArrecadada(qry.getString(1), true, "U", 2, exercicio, "") + vl_restituicao_c + vl_rest_c;
                    } else {
                        valor_c = qry.getDouble(2) + vl_restituicao_b;
                    }
                    valor_d = getArrecadada(qry.getString(1), false, "U", 2, exercicio, "") + vl_restituicao_d + vl_rest_d;

                    param.put("b" + qry.getString(1), valor_b);
                    param.put("c" + qry.getString(1), valor_c);
                    param.put("d" + qry.getString(1), valor_d);
                        
                } else {
                    valor_a = getAtualizada(qry.getString(1), false, "U", 2, exercicio, "");
                    valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
                    if (tipo == 0) {
                        valor_c = getArrecadada(qry.getString(1), true, "U", 2, exercicio, "") + vl_restituicao_c;
                    } else {
                        valor_c = qry.getDouble(2) + vl_restituicao_b;
                    }
                    valor_d = getArrecadada(qry.getString(1), false, "U", 2, exercicio, "") + vl_restituicao_d;

                    param.put("b" + qry.getString(1), valor_b);
                    param.put("c" + qry.getString(1), valor_c);
                    param.put("d" + qry.getString(1), valor_d);
                }
            }
        }

        // b17, c17 and d17 are written even when no "17" row exists, then holding only the
        // reductor amounts.
        param.put("b17", vl_b + vl_redutor);
        param.put("c17", vl_c + vl_redutor_c);
        param.put("d17", vl_d + vl_redutor_d);

    }

    /**
     * Prior-year version of getSubCategoria: e keys per two-character U code, collected up to bim2
     * plus restitution.
     */
    public void getSubCategoria_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;
        double vl_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 2, exercicio, "");
            if (qry.getString(1).equals("17")) {
                // For row "17" the category "9" reductor of that exercicio is collected here,
                // stored in vl_redutor_e and added into e17.
                vl_redutor_e = getReceitaRedutora("9", false, "C", 1, "", exercicio);
                vl_e = getArrecadada("17", false, "U", 2, exercicio, "") + vl_redutor_e + vl_restituicao_e;
            } else {
                valor_e = getArrecadada(qry.getString(1), false, "U", 2, exercicio, "") + vl_restituicao_e;
                param.put("e" + qry.getString(1), valor_e);
            }
        }
        // e17 is always written, as 0.0 when no "17" row exists.
        param.put("e17", vl_e);
    }

    /**
     * Budget per first three characters of ancestor F, leaving out fichas whose own code starts
     * with 241; the getConvenios methods cover that code.
     */
    public void getFonte(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "and SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) not in ('241')\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_a = 0.0;
        double vl_b = 0.0;
        double vl_c = 0.0;
        double vl_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        // The "172" row is written under key 176, not 172, after the loop.
        String id_receita = "176";

        while (qry.next()) {

            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 3, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 3, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 3, exercicio, "");
            // Row "172" recomputes all three reductor fields for that three-character code at
            // alias F before its own values, replacing those from getSubCategoria.
            if (qry.getString(1).equals("172")) {

                vl_redutor = getOrcadaRedutor(qry.getString(1), "F", 3, "");
                vl_redutor_c = getReceitaRedutora(qry.getString(1), true, "F", 3, "", exercicio);
                vl_redutor_d = getReceitaRedutora(qry.getString(1), false, "F", 3, "", exercicio);

                vl_a = getAtualizada("172", false, "F", 3, exercicio, "");
                vl_b = qry.getDouble(2) + vl_restituicao_b + vl_a;
                if (tipo == 0) {
                    vl_c = getArrecadada("172", true, "F", 3, exercicio, "") + vl_restituicao_c;
                } else {
                    vl_c = qry.getDouble(2) + vl_restituicao_b;
                }
                vl_d = getArrecadada("172", false, "F", 3, exercicio, "")+vl_restituicao_d;
            } else {
                valor_a = getAtualizada(qry.getString(1), false, "F", 3, exercicio, "");
                valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
                if (tipo == 0) {
                    valor_c = getArrecadada(qry.getString(1), true, "F", 3, exercicio, "") + vl_restituicao_c;
                } else {
                    valor_c = qry.getDouble(2) + vl_restituicao_b;
                }
                valor_d = getArrecadada(qry.getString(1), false, "F", 3, exercicio, "") + vl_restituicao_d;

                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), valor_c);
                param.put("d" + qry.getString(1), valor_d);
            }
        }

        // The 176 keys are always written; when no "172" row exists they hold only whatever the
        // reductor fields last carried.
        param.put("b" + id_receita, vl_b + vl_redutor);
        param.put("c" + id_receita, vl_c + vl_redutor_c);
        param.put("d" + id_receita, vl_d + vl_redutor_d);

    }

    /**
     * Sums the listed eight-character codes that also start with 241 into one set of keys, b26,
     * c26 and d26; where_extra is reused in every helper lookup so they see the same subset.
     */
    public void getOutrasTransf(Map param, int exercicio) {
        String where_extra = "and (SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('24181091', '24281091', '24189911', '24289911', '24389911')\n"
                + "and SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '241')";
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + where_extra + "\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        while (qry.next()) {
            // valor_a, valor_b, valor_c and valor_d are running sums over all rows, not per-row
            // values.
            valor_a = valor_a + getAtualizada(qry.getString(1), false, "D", 8, exercicio, where_extra);
            valor_b = valor_b + qry.getDouble(2) + vl_restituicao_b + valor_a;

            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 8, exercicio, where_extra);
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, where_extra);
            if (tipo == 0) {
                valor_c = valor_c + getArrecadada(qry.getString(1), true, "D", 8, exercicio, where_extra) + vl_restituicao_c;
            } else {
                valor_c = valor_c + qry.getDouble(2) + vl_restituicao_b;
            }
            valor_d = valor_d + getArrecadada(qry.getString(1), false, "D", 8, exercicio, where_extra) + vl_restituicao_d;

            // The keys are rewritten after each row, so after the loop they hold the sums through
            // the last row; with no rows they are never written.
            param.put("b" + 26, valor_b);
            param.put("c" + 26, valor_c);
            param.put("d" + 26, valor_d);
        }
    }

    /**
     * Groups fichas whose code starts with 241 by the first two characters, so at most the single
     * group "24" is returned; its figures go to b247, c247 and d247.
     */
    public void getConvenios(Map param, int exercicio) {
        String where_extra = "\nand SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) in ('241')";
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + where_extra + "\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        while (qry.next()) {
            // Restitution is looked up with an empty where_extra, so it is not narrowed to codes
            // starting with 241 the way the collection lookups below are.
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 2, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 2, exercicio, "");

            valor_a = getAtualizada(qry.getString(1), false, "D", 2, exercicio, where_extra);
            valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;

            if (tipo == 0) {
                valor_c = getArrecadada(qry.getString(1), true, "D", 2, exercicio, where_extra) + vl_restituicao_c;
            } else {
                valor_c = qry.getDouble(2) + vl_restituicao_b;
            }
            valor_d = getArrecadada(qry.getString(1), false, "D", 2, exercicio, where_extra) + vl_restituicao_d;

            // Written inside the loop, so the 247 keys exist only when the query returns a row.
            param.put("b" + 247, valor_b);
            param.put("c" + 247, valor_c);
            param.put("d" + 247, valor_d);
        }
    }

    /**
     * Prior-year three-character version writing e keys per F code; it excludes fichas whose code
     * starts with 247 and matches the helpers on the D code, not F.
     */
    public void getFonte_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "and SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) not in ('247')\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 3, exercicio, "");

            // Row "176" also adds the reductor collected for that code up to bim2, stored in
            // vl_redutor_e.
            if (qry.getString(1).equals("176")) {
                vl_redutor_e = getReceitaRedutora(qry.getString(1), false, "F", 3, "", exercicio);
                valor_e = getArrecadada(qry.getString(1), false, "D", 3, exercicio, "") + vl_redutor_e + vl_restituicao_e;
            } else {
                valor_e = getArrecadada(qry.getString(1), false, "D", 3, exercicio, "") + vl_restituicao_e;
            }

            param.put("e" + qry.getString(1), valor_e);
        }
    }

    /**
     * Fills e247 and e26 for the prior exercise with two queries that mirror getConvenios and
     * getOutrasTransf; both keys exist only when their query returns a row.
     */
    public void getConvenios_Anterior(Map param, int exercicio) {
        String where_extra = "\nand SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) in ('241')";
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + where_extra + "\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;
        double vl_restituicao_e = 0.0;

        while (qry.next()) {
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 2, exercicio, "");

            valor_e = getArrecadada(qry.getString(1), false, "D", 2, exercicio, where_extra) + vl_restituicao_e;
            param.put("e" + 247, valor_e);
        }

        // Second query narrows to the same eight-character list as getOutrasTransf, still grouped
        // by two characters, so e26 is one total.
        where_extra = "\nand (SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('24181091', '24281091', '24189911', '24289911', '24389911')\n"
                + "and SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) = '241')";
        sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + where_extra + "\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 2)";
        qry = acesso.newQuery(sql);

        valor_e = 0.0;
        vl_restituicao_e = 0.0;

        while (qry.next()) {
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 2, exercicio, "");
            valor_e = getArrecadada(qry.getString(1), false, "D", 2, exercicio, where_extra) + vl_restituicao_e;
            // e26 takes the value of the last row of this query, not a sum over rows.
            param.put("e" + 26, valor_e);
        }
    }

    /**
     * Maps seven-character S codes to four-character report keys through the switch below and adds
     * each row onto the key's existing value, so several source codes can fill one key.
     */
    public void getRubrica(Map param, int exercicio) {

        String sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 7), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 7) IN ('1321005', '1321001', '1321002', '1321004', '1329001')\n"
                + "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 7)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        String id_receita = "";

        while (qry.next()) {

            // Codes sharing a target add up, e.g. rows "1321002" with 100 and another mapped to
            // "1326" with 40 leave b1326 at 140 through the valAnt reads below.
            switch (qry.getString(1)) {
                case "1321005":
                    id_receita = "1321";
                    break;
                case "1321001":
                    id_receita = "1325";
                    break;
                case "1321002":
                case "1321003":
                    id_receita = "1326";
                    break;
                case "1321004":
                    id_receita = "1328";
                    break;
                case "1329001":
                    id_receita = "1329";
                    break;
            }

            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 7, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 7, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 7, exercicio, "");
            valor_a = getAtualizada(qry.getString(1), false, "S", 7, exercicio, "");

            // tipo 0 takes collections within the bimester; other tipos take the row's budget, to
            // which restitution collected in the bimester is still added when the key is written.
            if (tipo == 0) {
                valor_c = getArrecadada(qry.getString(1), true, "S", 7, exercicio, "");
            } else {
                valor_c = qry.getDouble(2);
            }
            valor_d = getArrecadada(qry.getString(1), false, "S", 7, exercicio, "");

            double valAnt_b = 0.0;
            double valAnt_c = 0.0;
            double valAnt_d = 0.0;

            // Existing map values are read back through toString and Double.valueOf, so any
            // earlier value under these keys must print as a number.
            if (param.get("b" + id_receita) != null) {
                valAnt_b = Double.valueOf(param.get("b" + id_receita).toString());
            }
            if (param.get("c" + id_receita) != null) {
                valAnt_c = Double.valueOf(param.get("c" + id_receita).toString());
            }
            if (param.get("d" + id_receita) != null) {
                valAnt_d = Double.valueOf(param.get("d" + id_receita).toString());
            }

            // b adds budget, budgeted restitution and the getAtualizada amount to the key's
            // earlier value.
            param.put("b" + id_receita, qry.getDouble(2) + vl_restituicao_b + valor_a + valAnt_b);
            param.put("c" + id_receita, valor_c + vl_restituicao_c + valAnt_c);
            param.put("d" + id_receita, valor_d + vl_restituicao_d + valAnt_d);
        }
        // Key 1329 is forced to 0.0 when no matching row came back, so the template always
        // receives b1329, c1329 and d1329.
        if (param.get("b" + 1329) == null) {
            param.put("b" + 1329, 0.0);
        }
        if (param.get("c" + 1329) == null) {
            param.put("c" + 1329, 0.0);
        }
        if (param.get("d" + 1329) == null) {
            param.put("d" + 1329, 0.0);
        }
    }

    /**
     * Prior-year version of getRubrica whose query shape depends on the year: up to 2017 it uses
     * four-character codes directly as keys, later it maps seven-character codes through the same
     * switch.
     */
    public void getRubrica_Anterior(Map param, int exercicio) {
        String condicao, inicio_sql, groupby_sql;
        // Up to 2017 the filter compares the R ancestor's code but the select and group use S,
        // both at four characters.
        if (exercicio <= 2017) {
            condicao = "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 4) IN ('1321', '1325', '1326', '1328')";
            inicio_sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), SUM(FH.VL_ORCADA)";
            groupby_sql = "\nGROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 4)";
        } else {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 7) IN ('1321005', '1321001', '1321002', '1321004', '1329001')";
            inicio_sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 7), SUM(FH.VL_ORCADA)";
            groupby_sql = "\nGROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 7)";
        }

        String sql = inicio_sql + "\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + condicao + groupby_sql;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        String id_receita = "";

        while (qry.next()) {

            int num_subst;
            // num_subst carries the compared length into the helpers: 4 for years up to 2017, 7
            // afterwards, matching the grouped code.
            if (exercicio <= 2017) {
                id_receita = qry.getString(1);
                num_subst = 4;
            } else {
                num_subst = 7;
                switch (qry.getString(1)) {
                    case "1321005":
                        id_receita = "1321";
                        break;
                    case "1321001":
                        id_receita = "1325";
                        break;
                    case "1321002":
                    case "1321003":
                        id_receita = "1326";
                        break;
                    case "1321004":
                        id_receita = "1328";
                        break;
                    case "1329001":
                        id_receita = "1329";
                        break;
                }
            }

            // Collected value up to bim2 plus restitution, added onto any earlier e key value for
            // the same target.
            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, num_subst, exercicio, "");
            valor_e = getArrecadada(qry.getString(1), false, "S", num_subst, exercicio, "") + vl_restituicao_e;

            double valAnt_e = 0.0;
            if (param.get("e" + id_receita) != null) {
                valAnt_e = Double.valueOf(param.get("e" + id_receita).toString());
            }

            param.put("e" + id_receita, valor_e + valAnt_e);

        }

        // Like getRubrica, e1329 is forced to 0.0 when no row filled it.
        if (param.get("e" + 1329) == null) {
            param.put("e" + 1329, 0.0);
        }

    }

    /**
     * Maps six listed seven-character D codes to four report keys and accumulates into them, like
     * getRubrica one level lower.
     */
    public void getAlinea(Map param, int exercicio) {
        String and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118024', '1118014', '1113031', '1113034')";
        String substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + and_receita + "\n"
                + "GROUP BY " + substring;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        String id_receita = "";

        while (qry.next()) {

            // Two source codes feed key 111204 and two feed 111305; the rest map one to one.
            switch (qry.getString(1)) {
                case "1118011":
                    id_receita = "111202";
                    break;
                case "1118014":
                    id_receita = "111208";
                    break;
                case "1113031":
                case "1113034":
                    id_receita = "111204";
                    break;
                case "1118023":
                case "1118024":
                    id_receita = "111305";
                    break;
            }

            // For target 111204 every helper compares only the first six characters of the code,
            // e.g. "1113031" becomes "111303", with length 6 at alias D.
            if (id_receita.equals("111204")) {
                vl_restituicao_b = getOrcadaRestitucao(qry.getString(1).substring(0, 6), 6, "");
                vl_restituicao_c = getReceitaRestituicao(qry.getString(1).substring(0, 6), true, 6, exercicio, "");
                vl_restituicao_d = getReceitaRestituicao(qry.getString(1).substring(0, 6), false, 6, exercicio, "");

                valor_a = getAtualizada(qry.getString(1).substring(0, 6), false, "D", 6, exercicio, "");
                valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
                // tipo 0 uses bimester collections plus bimester restitution; other tipos use
                // budget plus budgeted restitution.
                if (tipo == 0) {
                    valor_c = getArrecadada(qry.getString(1).substring(0, 6), true, "D", 6, exercicio, "") + vl_restituicao_c;
                } else {
                    valor_c = qry.getDouble(2) + vl_restituicao_b;
                }
                valor_d = getArrecadada(qry.getString(1).substring(0, 6), false, "D", 6, exercicio, "") + vl_restituicao_d;
            } else {
                vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 7, "");
                vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 7, exercicio, "");
                vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 7, exercicio, "");

                valor_a = getAtualizada(qry.getString(1), false, "D", 7, exercicio, "");
                valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
                if (tipo == 0) {
                    valor_c = getArrecadada(qry.getString(1), true, "D", 7, exercicio, "") + vl_restituicao_c;
                } else {
                    valor_c = qry.getDouble(2) + vl_restituicao_b;
                }
                valor_d = getArrecadada(qry.getString(1), false, "D", 7, exercicio, "") + vl_restituicao_d;
            }

            double valAnt_b = 0.0;
            double valAnt_c = 0.0;
            double valAnt_d = 0.0;

            // Reading back the earlier value lets a second source code add onto the same key.
            if (param.get("b" + id_receita) != null) {
                valAnt_b = Double.valueOf(param.get("b" + id_receita).toString());
            }
            if (param.get("c" + id_receita) != null) {

                valAnt_c = Double.valueOf(param.get("c" + id_receita).toString());
            }
            if (param.get("d" + id_receita) != null) {
                valAnt_d = Double.valueOf(param.get("d" + id_receita).toString());
            }

            param.put("b" + id_receita, valor_b + valAnt_b);
            param.put("c" + id_receita, valor_c + valAnt_c);
            param.put("d" + id_receita, valor_d + valAnt_d);
        }

    }

    /**
     * Prior-year version of getAlinea: up to 2017 it takes the six-character A codes as keys,
     * later it maps seven-character codes through the same switch.
     */
    public void getAlinea_Anterior(Map param, int exercicio) {
        String id_receita = "";
        String condicao, inicio_sql, groupby_sql;

        // After 2017 the filter uses D's seven-character code while the select and group use A's,
        // so the grouped values come from the A ancestor.
        if (exercicio <= 2017) {
            condicao = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111204', '111208', '111305')";
            inicio_sql = "SELECT SUBSTRING(A.ID_RECEITA FROM 1 FOR 6), SUM(FH.VL_ORCADA)";
            groupby_sql = "\nGROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        } else {
            condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118024', '1118014', '1113031', '1113034')";
            inicio_sql = "SELECT SUBSTRING(A.ID_RECEITA FROM 1 FOR 7), SUM(FH.VL_ORCADA)";
            groupby_sql = "\nGROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 7)";
        }

        String sql = inicio_sql + "\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + condicao + groupby_sql;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {

            int num_subst;

            // num_subst is 6 for years up to 2017 and 7 later, and is passed to both helpers
            // below.
            if (exercicio <= 2017) {
                id_receita = qry.getString(1);
                num_subst = 6;
            } else {
                num_subst = 7;
                switch (qry.getString(1)) {
                    case "1118011":
                        id_receita = "111202";
                        break;
                    case "1118014":
                        id_receita = "111208";
                        break;
                    case "1113031":
                    case "1113034":
                        id_receita = "111204";
                        break;
                    case "1118023":
                    case "1118024":
                        id_receita = "111305";
                        break;
                }
            }

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, num_subst, exercicio, "");
            // The collection lookup matches at alias A; restitution always matches at D in
            // getReceitaRestituicao.
            valor_e = getArrecadada(qry.getString(1), false, "A", num_subst, exercicio, "") + vl_restituicao_e;

            double valAnt_e = 0.0;
            if (param.get("e" + id_receita) != null) {
                valAnt_e = Double.valueOf(param.get("e" + id_receita).toString());
            }

            param.put("e" + id_receita, valor_e + valAnt_e);
        }
    }

    /**
     * Maps ten listed eight-character S codes to seven report keys and accumulates into them;
     * every listed code starts with "17", so the reductor branch is the one taken.
     */
    public void getSubAlinea(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17180121','17180131','17180141', \n"
                + "'17280111', '17280121', '17180151', '17180611', '17280131', '17580111','17180910')\n"
                + "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        String id_receita = "";

        while (qry.next()) {

            // Several codes collapse into one key, e.g. the three codes in the first group all add
            // into 17210102; the others keep their own code as key.
            switch (qry.getString(1)) {
                case "17180121":
                case "17180131":
                case "17180141":
                    id_receita = "17210102";
                    break;
                case "17280111":
                    id_receita = "17220101";
                    break;
                case "17280121":
                    id_receita = "17280121";
                    break;
                case "17180151":
                    id_receita = "17180151";
                    break;
                case "17180611":
                    id_receita = "17180611";
                    break;
                case "17280131":
                    id_receita = "17280131";
                    break;
                case "17580111":
                case "17180910":
                    id_receita = "17580111";
                    break;
            }
            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 8, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 8, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");
            // This branch overwrites the shared reductor fields with the amounts for the current
            // eight-character code.
            if (qry.getString(1).substring(0, 2).equals("17")) {
                vl_redutor = getOrcadaRedutor(qry.getString(1), "S", 8, "");
                vl_redutor_c = getReceitaRedutora(qry.getString(1), true, "S", 8, "", exercicio);
                vl_redutor_d = getReceitaRedutora(qry.getString(1), false, "S", 8, "", exercicio);

                valor_a = getAtualizada(qry.getString(1), false, "S", 8, exercicio, "");
                // b subtracts the budgeted reductor, while c and d below add the collected
                // reductor amounts.
                valor_b = qry.getDouble(2) + vl_restituicao_b - vl_redutor + valor_a;

                if (tipo == 0) {
                    valor_c = getArrecadada(qry.getString(1), true, "S", 8, exercicio, "") + vl_redutor_c + vl_restituicao_c;
                } else {
                    valor_c = qry.getDouble(2) + vl_restituicao_b;
                }

                valor_d = getArrecadada(qry.getString(1), false, "S", 8, exercicio, "") + vl_redutor_d + vl_restituicao_d;
            } else {

                valor_a = getAtualizada(qry.getString(1), false, "S", 8, exercicio, "");
                valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
                if (tipo == 0) {
                    valor_c = getArrecadada(qry.getString(1), true, "S", 8, exercicio, "") + vl_restituicao_c;
                } else {
                    valor_c = qry.getDouble(2) + vl_restituicao_b;
                }
                valor_d = getArrecadada(qry.getString(1), false, "S", 8, exercicio, "") + vl_restituicao_d;
            }

            double valAnt_b = 0.0;
            double valAnt_c = 0.0;
            double valAnt_d = 0.0;

            // Earlier values under the same key are read and added, so grouped codes sum into one
            // key.
            if (param.get("b" + id_receita) != null) {
                valAnt_b = Double.valueOf(param.get("b" + id_receita).toString());
            }

            if (param.get("c" + id_receita) != null) {

                valAnt_c = Double.valueOf(param.get("c" + id_receita).toString());
            }
            if (param.get("d" + id_receita) != null) {
                valAnt_d = Double.valueOf(param.get("d" + id_receita).toString());
            }

            param.put("b" + id_receita, valor_b + valAnt_b);
            param.put("c" + id_receita, valor_c + valAnt_c);
            param.put("d" + id_receita, valor_d + valAnt_d);
        }

    }

    /**
     * Prior-year version of getSubAlinea: up to 2017 it filters two codes and uses them as keys;
     * later it uses the same list and mapping as getSubAlinea.
     */
    public void getSubAlinea_Anterior(Map param, int exercicio) {
        String id_receita = "";
        String condicao = "";
        // condicao always starts with a newline and AND, so it appends straight after the IN
        // clause.
        if (exercicio <= 2017) {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17210102', '17220101')";
        } else {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17180121','17180131','17180141', '17280111', \n"
                    + "'17280121', '17180151', '17180611', '17280131', '17580111','17180910') ";
        }

        String sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                + condicao + "\n"
                + "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;
        double vl_restituicao_e = 0.0;

        while (qry.next()) {

            if (exercicio <= 2017) {
                id_receita = qry.getString(1);
            } else {

                switch (qry.getString(1)) {
                    case "17180121":
                    case "17180131":
                    case "17180141":
                        id_receita = "17210102";
                        break;
                    case "17280111":
                        id_receita = "17220101";
                        break;
                    case "17280121":
                        id_receita = "17280121";
                        break;
                    case "17180151":
                        id_receita = "17180151";
                        break;
                    case "17180611":
                        id_receita = "17180611";
                        break;
                    case "17280131":
                        id_receita = "17280131";
                        break;
                    case "17580111":
                    case "17180910":
                        id_receita = "17580111";
                        break;
                }
            }

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");
            // Codes starting with "17" add the collected reductor for that code, stored in
            // vl_redutor_e, before the value is added onto the e key.
            if (qry.getString(1).substring(0, 2).equals("17")) {
                vl_redutor_e = getReceitaRedutora(qry.getString(1), false, "S", 8, "", exercicio);
                valor_e = getArrecadada(qry.getString(1), false, "S", 8, exercicio, "") + vl_redutor_e + vl_restituicao_e;
            } else {
                valor_e = getArrecadada(qry.getString(1), false, "S", 8, exercicio, "") + vl_restituicao_e;
            }

            double valAnt_e = 0.0;
            if (param.get("e" + id_receita) != null) {
                valAnt_e = Double.valueOf(param.get("e" + id_receita).toString());
            }

            param.put("e" + id_receita, valor_e + valAnt_e);
        }
    }

    //Receita arrecadada ate o bimestre ou no bimestre
    private double getArrecadada(String id, boolean bim, String alias, int quant, int exercicio, String where_extra) {
        // Sums CONTABIL_LANCTO_RECEITA values of the listed TIPO entries for one exercise and
        // organ filter, matching the first quant characters of the chosen ancestor's code. All
        // revenue get* methods call this for their c, d and e columns.
        String condicao = "";
        // Example: id "13", alias "U", quant 2 adds "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) ="
        // and the quoted id.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        // bim true limits to months bim1 to bim2 of L.DATA; false takes every month up to bim2,
        // i.e. year to date.
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        // where_extra is appended last, so it must begin with AND, or with a newline and AND, to
        // form valid SQL.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND l.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // 0.00 is returned only when the query yields no row at all.
        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Same shape as getArrecadada but sums CONTABIL_EXCESSO and filters the year on the ficha;
     * every call in this class passes bim false, so it covers months up to bim2.
     */
    private double getAtualizada(String id, boolean bim, String alias, int quant, int exercicio, String where_extra) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Like getArrecadada but also requires U's two-character code to be 95 or 97. Its parameter
     * order differs: where_extra comes before the year.
     */
    private double getReceitaRedutora(String id, boolean bim, String alias, int quant, String where_extra, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + ano
                + condicao + "\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '95' or SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '97')\n"
                + "AND l.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    //Restituicoes (subcategoria 92) arrecadadas
    private double getReceitaRestituicao(String id, boolean bim, int quant, int exercicio, String where_extra) {

        // Sums collections whose U ancestor code is 92, matched on the D code's first quant
        // characters whatever level the caller grouped by.
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND l.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    //Restituicoes arrecadadas, sem a rubrica iniciada por 13
    private double getReceitaRestituicaoSemAplicacao(String id, boolean bim, int quant, int exercicio, String where_extra) {

        // Like getReceitaRestituicao, but also drops rows whose S ancestor code starts with 13.
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
            
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '13'\n"
                + "AND l.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Like getReceitaRestituicao, but also drops rows whose S ancestor code starts with 22 or 23.
     */
    private double getReceitaRestituicaoSemCapital(String id, boolean bim, int quant, int exercicio, String where_extra) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
            
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) not in ('22', '23')\n"
                + "AND l.ID_ORGAO IN (" + where + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }
    
    /**
     * Budgeted counterpart of getReceitaRestituicao: sums VL_ORCADA for fichas under U code 92.
     * The year is always the id_exercicio field, not a caller argument.
     */
    private double getOrcadaRestitucao(String id, int quant, String where_extra) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + id_exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND FH.ID_ORGAO IN (" + where
                + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Budgeted restitution limited to fichas whose S ancestor code starts with 1325; year fixed to
     * the id_exercicio field.
     */
    private double getOrcadaRestitucaoSemAplicacao(String id, int quant, String where_extra) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + id_exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1325'\n"
                + "AND FH.ID_ORGAO IN (" + where
                + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }
    
    /**
     * Budgeted restitution without S codes starting with 22 or 23; year fixed to the id_exercicio
     * field.
     */
    private double getOrcadaRestitucaoSemCapital(String id, int quant, String where_extra) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + id_exercicio
                + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) not in ('22', '23')\n"
                + "AND FH.ID_ORGAO IN (" + where
                + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }
    
    /**
     * Budget of fichas under U codes 95 or 97 matched on the chosen alias; the year is always the
     * id_exercicio field, so prior-year callers never use it.
     */
    public double getOrcadaRedutor(String id, String alias, int quant, String where_extra) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + id_exercicio
                + condicao + "\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '95' or SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '97')\n"
                + "AND FH.ID_ORGAO IN (" + where
                + ") " + where_extra;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    //DESPESA PRIMARIA EXCETO JUROS E ENCARGOS
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, int exercicio) {

        // Sums liquidations through their commitment and expense ficha, for commitments of the
        // four listed TIPO_DESPESA values, matching the first quant characters of the chosen
        // expense ancestor.
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND EM.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND EM.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Like getDespesaLiquidada but compares a slice starting at idx, e.g. idx 5 and quant 2 with
     * id "66" compare characters 5 and 6 of E.ID_DESPESA.
     */
    public double getDespesaElemento(String id, boolean bim, String alias, int idx, int quant, int exercicio) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM " + idx + " FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND EM.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND EM.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }

    }

    /**
     * Sums CONTABIL_CREDITO values for expense fichas of the four listed TIPO_FICHA values, dated
     * by CR.DATA; callers add it to the budget to build the f column.
     */
    public double getMovimento(String id, boolean bim, String alias, int idx, int quant, int exercicio) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM " + idx + " FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND CR.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.00;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Per first digit of the top expense ancestor C: f is budget plus credits up to bim2, g is
     * bimester liquidations for tipo 0 or budget otherwise, h is liquidations up to bim2.
     */
    public void getCategoriaDespesa(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_f = 0.0;
        double valor_g = 0.0;
        double valor_h = 0.0;

        while (qry.next()) {

            // Example: budget 800 and credits 120 for digit "3" give f3 = 920.
            valor_f = getMovimento(qry.getString(1), false, "C", 1, 1, exercicio) + qry.getDouble(2);
            if (tipo == 0) {
                valor_g = getDespesaLiquidada(qry.getString(1), true, "C", 1, exercicio);
            } else {
                valor_g = qry.getDouble(2);
            }
            valor_h = getDespesaLiquidada(qry.getString(1), false, "C", 1, exercicio);

            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_g);
            param.put("h" + qry.getString(1), valor_h);
        }
    }

    /**
     * Prior-year liquidations up to bim2 per first digit of C, written as i plus that digit.
     */
    public void getCategoriaDespesa_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_i = 0.0;

        while (qry.next()) {
            valor_i = getDespesaLiquidada(qry.getString(1), false, "C", 1, exercicio);

            param.put("i" + qry.getString(1), valor_i);
        }
    }

    /**
     * Same f, g, h calculation per first two characters of ancestor G; getMovimento gets idx 1 and
     * length 2 so it compares the same slice.
     */
    public void getGrupoDespesa(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_f = 0.0;
        double valor_g = 0.0;
        double valor_h = 0.0;

        while (qry.next()) {

            // Keys are f, g, h plus the two-character code, e.g. "31" gives f31.
            valor_f = getMovimento(qry.getString(1), false, "G", 1, 2, exercicio) + qry.getDouble(2);
            if (tipo == 0) {
                valor_g = getDespesaLiquidada(qry.getString(1), true, "G", 2, exercicio);
            } else {
                valor_g = qry.getDouble(2);
            }
            valor_h = getDespesaLiquidada(qry.getString(1), false, "G", 2, exercicio);

            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_g);
            param.put("h" + qry.getString(1), valor_h);
        }
    }

    /**
     * Prior-year liquidations up to bim2 per two-character G code, written as i plus the code.
     */
    public void getGrupoDespesa_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_i = 0.0;

        while (qry.next()) {
            valor_i = getDespesaLiquidada(qry.getString(1), false, "G", 2, exercicio);

            param.put("i" + qry.getString(1), valor_i);
        }
    }

    /**
     * Covers only the elements 66 and 64, taken from characters 5 and 6 of ancestor E; keys f66,
     * g66, h66 and so on.
     */
    public void getElemento(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(E.ID_DESPESA FROM 5 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(E.ID_DESPESA FROM 5 FOR 2) IN ('66', '64')\n"
                + "GROUP BY SUBSTRING(E.ID_DESPESA FROM 5 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_f = 0.0;
        double valor_g = 0.0;
        double valor_h = 0.0;

        while (qry.next()) {
            // Slice-aware helpers (getMovimento, getDespesaElemento) are used because the code is
            // compared from character 5, not from the start.
            valor_f = getMovimento(qry.getString(1), false, "E", 5, 2, exercicio) + qry.getDouble(2);
            if (tipo == 0) {
                valor_g = getDespesaElemento(qry.getString(1), true, "E", 5, 2, exercicio);
            } else {
                valor_g = qry.getDouble(2);
            }
            valor_h = getDespesaElemento(qry.getString(1), false, "E", 5, 2, exercicio);

            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_g);
            param.put("h" + qry.getString(1), valor_h);
        }
    }

    /**
     * Prior-year liquidations up to bim2 for elements 66 and 64, written as i66 and i64.
     */
    public void getElemento_Anterior(Map param, int exercicio) {
        String sql = "SELECT SUBSTRING(E.ID_DESPESA FROM 5 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(E.ID_DESPESA FROM 5 FOR 2) IN ('66', '64')\n"
                + "GROUP BY SUBSTRING(E.ID_DESPESA FROM 5 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_i = 0.0;

        while (qry.next()) {
            valor_i = getDespesaElemento(qry.getString(1), false, "E", 5, 2, exercicio);

            param.put("i" + qry.getString(1), valor_i);
        }
    }

    //RPPS: receita arrecadada menos despesa orcada dos orgaos de funcao 'F'
    public void getRPPS(Map param, int exercicio) {

        // Budgeted expense of all organs whose FUNCAO is 'F' for the exercise; neither query here
        // applies the where filter.
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_ORGAO o ON o.ID_ORGAO = fh.ID_ORGAO\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND o.FUNCAO = 'F'";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The result of next() is not checked before reading the sum.
        qry.next();
        double valor_1 = qry.getDouble(1);
        String condicao;
        condicao = "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "inner join CONTABIL_ORGAO o ON o.ID_ORGAO = fh.ID_ORGAO\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + exercicio
                + condicao + "\n"
                + "AND o.FUNCAO = 'F'";
        qry = acesso.newQuery(sql);

        qry.next();
        double valor_2 = qry.getDouble(1);

        // x1 is revenue minus expense, e.g. 500 collected against 320 budgeted gives 180.
        param.put("x1", valor_2 - valor_1);
    }

    //Creditos do tipo 3 lancados ate o fim do bimestre
    public double getSuperavit(int rlExercico) {
        // Sums credits of ID_TIPOCRED 3 for the given exercise and organs, dated up to bim2;
        // returns 0.0 only when the query yields no row.
        String condicao;
        condicao = "<= " + bim2;

        String sql = "SELECT SUM(C.VALOR) \n"
                + "FROM CONTABIL_CREDITO C \n"
                + "WHERE C.ID_EXERCICIO = " + rlExercico + "\n"
                + "AND C.ID_TIPOCRED = 3\n"
                + "AND C.ID_ORGAO IN (" + where + ")\n"
                + "AND EXTRACT(MONTH FROM C.DATA) " + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return qry.getDouble(1);
        } else {
            return 0.0;
        }
    }
    
    /**
     * Sums every row matching the listed seven-character codes, or codes starting 21/23 or
     * 292/293/294 whose eighth character is in the list, into the single 1640011 keys.
     */
    public void getOutrasRecFinanc(Map param, int exercicio){
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) IN ('1640011','1640031','1922012','1990111','1990992'))\n"
            + "OR  ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('21', '23'))\n"
            + "and (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) IN ('2','4','5','6','7','8')))\n"
            + "OR  ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) IN ('292','293','294'))\n"
            + "and (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) IN ('2','4','5','6','7','8'))))\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
    EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        // All figures are running sums over rows, each row adding budget, restitution and
        // collections looked up at eight characters of D.
        while (qry.next()) {

            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 8, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 8, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");

            valor_a = getAtualizada(qry.getString(1), false, "D", 8, exercicio, "");
            valor_b = valor_b + qry.getDouble(2) + vl_restituicao_b + valor_a;
            if (tipo == 0) {
                valor_c = valor_c + getArrecadada(qry.getString(1), true, "D", 8, exercicio, "") + vl_restituicao_c;
            } else {
                valor_c = valor_c + qry.getDouble(2) + vl_restituicao_b;
            }

            valor_d = valor_d + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_d;

        }
        // Written after the loop, so the 1640011 keys are 0.0 when nothing matches.
        param.put("b" + 1640011, valor_b);
        param.put("c" + 1640011, valor_c);
        param.put("d" + 1640011, valor_d);
    }

    /**
     * Prior-year total for the same code set as getOutrasRecFinanc, collected up to bim2 plus
     * restitution, written as e1640011.
     */
    public void getOutrasRecFinanc_Anterior(Map param, int exercicio){
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) IN ('1640011','1640031','1922012','1990111','1990992'))\n"
            + "OR  ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('21', '23'))\n"
            + "and (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) IN ('2','4','5','6','7','8')))\n"
            + "OR  ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) IN ('292','293','294'))\n"
            + "and (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) IN ('2','4','5','6','7','8'))))\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
    EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;
        double vl_restituicao_e = 0.0;

        while (qry.next()) {

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");
            valor_e = valor_e + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_e;

        }
        param.put("e" + 1640011, valor_e);
}
    
    /**
     * Counterpart set: codes starting 14, 15, 16 or 19 except the seven-character codes
     * getOutrasRecFinanc takes, plus 22/24 and 291/299 codes with the listed eighth character,
     * summed into one key.
     */
    public void getReceitasCorrentes(Map param, int exercicio){
        String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('14','15','16','19')\n"
            + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) NOT IN ('1640011','1640031')\n"
            + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) NOT IN ('1922012','1990111','1990992'))\n"
            + "OR ( (SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) in ('22','24'))\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) in ('2','4','5','6','7','8')))\n"
            + "OR ( (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('291','299'))\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) in ('2','4','5','6','7','8'))))\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
    EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        while (qry.next()) {

            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 8, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 8, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");

            valor_a = getAtualizada(qry.getString(1), false, "D", 8, exercicio, "");
            valor_b = valor_b + qry.getDouble(2) + vl_restituicao_b + valor_a;
            if (tipo == 0) {
                valor_c = valor_c + getArrecadada(qry.getString(1), true, "D", 8, exercicio, "") + vl_restituicao_c;
            } else {
                valor_c = valor_c + qry.getDouble(2) + vl_restituicao_b;
            }

            valor_d = valor_d + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_d;
        }
        // The key is the concatenation "b14001", the same key getReceitasCorrentes_Anterior builds
        // from the number 14001.
        param.put("b14" + "001", valor_b);
        param.put("c14" + "001", valor_c);
        param.put("d14" + "001", valor_d);
    }

    /**
     * Prior-year sum for the same code set as getReceitasCorrentes, written as e14001.
     */
    public void getReceitasCorrentes_Anterior(Map param, int exercicio){
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND ((SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('14','15','16','19')\n"
            + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) NOT IN ('1640011','1640031')\n"
            + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) NOT IN ('1922012','1990111','1990992'))\n"
            + "OR ( (SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) in ('22','24'))\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) in ('2','4','5','6','7','8')))\n"
            + "OR ( (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('291','299'))\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) in ('2','4','5','6','7','8'))))\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
    EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");
            valor_e = valor_e + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_e;

        }
        param.put("e" + 14001, valor_e);
}

    /**
     * Per seven-character code 2218011 and 2218012, b, c and d keys with the usual budget,
     * restitution and collection rules.
     */
    public void getAlienacaoTempPerm(Map param, int exercicio){
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 7), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) IN ('2218011', '2218012'))";
             // From 2019 on, six eight-character codes are left out of the grouped rows.
             if (exercicio >= 2019) {
                 sql += "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 8) NOT IN ('22180112', '22180114', \n"
                        + "'22180115', '22180116', '22180117', '22180118'))";
             }
            sql += "\nGROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 7)";
            EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        //Define zero para valores que nao gerados
        param.put("b" + 2218011, valor_b);
        // The keys for both codes are written as zero before the loop, so the template always
        // receives them even when only one code, or none, has fichas.
        param.put("c" + 2218011, valor_c);
        param.put("d" + 2218011, valor_d);
        param.put("b" + 2218012, valor_b);
        param.put("c" + 2218012, valor_c);
        param.put("d" + 2218012, valor_d);

        // Each row overwrites the pre-filled zeros for its own code.
        while (qry.next()) {
            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 7, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 7, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 7, exercicio, "");
            valor_a = getAtualizada(qry.getString(1), false, "D", 7, exercicio, "");
            valor_b = qry.getDouble(2) + vl_restituicao_b + valor_a;
            if (tipo == 0) {
                valor_c = getArrecadada(qry.getString(1), true, "D", 7, exercicio, "") + vl_restituicao_c;
            } else {
                valor_c = qry.getDouble(2) + vl_restituicao_b;
            }
            valor_d = getArrecadada(qry.getString(1), false, "D", 7, exercicio, "") + vl_restituicao_d;

            param.put("b" + qry.getString(1), valor_b);
            param.put("c" + qry.getString(1), valor_c);
            param.put("d" + qry.getString(1), valor_d);
        }
}

    /**
     * Prior-year version of getAlienacaoTempPerm for the e column, with the same 2019 exclusion
     * and the same zero defaults.
     */
    public void getAlienacaoTempPerm_Anterior(Map param, int exercicio){
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 7), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
            + "AND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 7) IN ('2218011', '2218012'))";
              if (exercicio >= 2019) {
                 sql += "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 8) NOT IN ('22180112', '22180114', \n"
                        + "'22180115', '22180116', '22180117', '22180118'))";
             }
        sql += "\nGROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 7)";
    EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        // Both e keys start at 0.0 and are overwritten only for codes that have rows.
        param.put("e" + 2218011, valor_e);
        param.put("e" + 2218012, valor_e);
        while (qry.next()) {

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 7, exercicio, "");
            valor_e = getArrecadada(qry.getString(1), false, "D", 7, exercicio, "") + vl_restituicao_e;
            param.put("e" + qry.getString(1), valor_e);
        }
}
    
    /**
     * Sums revenue codes by prefix into one key set; the eighth-character condition is the
     * negation of the one in getReceitasCorrentes and getOutrasRecFinanc, so those codes are not
     * counted twice.
     */
    public void getOutrasReceitasCapital(Map param, int exercicio, 
            String tipoRec){
        String condicao = "";
        String id_receita;
        // Any tipoRec other than "PRIMARIA" takes the 292/293/294 branch and key 2920001.
        if (tipoRec.equals("PRIMARIA")){
            id_receita = "2910001";
            condicao = "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('291', '299'))\n"
                + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) not in ('2','4','5','6','7','8'))";
        } else {
            id_receita = "2920001";
            condicao = "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('292', '293', '294'))\n"
                + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) not in ('2','4','5','6','7','8'))";
        }
        
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")" + condicao + "\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        double valor_a = 0.0;
        double valor_b = 0.0;
        double valor_c = 0.0;
        double valor_d = 0.0;

        double vl_restituicao_b = 0.0;
        double vl_restituicao_c = 0.0;
        double vl_restituicao_d = 0.0;

        while (qry.next()) {

            vl_restituicao_b = getOrcadaRestitucao(qry.getString(1), 8, "");
            vl_restituicao_c = getReceitaRestituicao(qry.getString(1), true, 8, exercicio, "");
            vl_restituicao_d = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");

            valor_a = getAtualizada(qry.getString(1), false, "D", 8, exercicio, "");
            valor_b = valor_b + qry.getDouble(2) + vl_restituicao_b + valor_a;
            if (tipo == 0) {
                valor_c = valor_c + getArrecadada(qry.getString(1), true, "D", 8, exercicio, "") + vl_restituicao_c;
            } else {
                valor_c = valor_c + qry.getDouble(2) + vl_restituicao_b;
            }

            valor_d = valor_d + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_d;
        }
        param.put("b" + id_receita, valor_b);
        param.put("c" + id_receita, valor_c);
        param.put("d" + id_receita, valor_d);
}
    
    /**
     * Prior-year version of getOutrasReceitasCapital: same code split, collected up to bim2 plus
     * restitution, summed into e2910001 or e2920001.
     */
    public void getOutrasReceitasCapital_Anterior(Map param, int exercicio, String tipoRec){
        String condicao = "";
        String id_receita;
        if (tipoRec.equals("PRIMARIA")){
            id_receita = "2910001";
            condicao = "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('291', '299'))\n"
                + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) not in ('2','4','5','6','7','8'))";
        } else {
            id_receita = "2920001";
            condicao = "\nAND (SUBSTRING(d.ID_RECEITA FROM 1 FOR 3) in ('292', '293', '294'))\n"
                + "AND (SUBSTRING(d.ID_RECEITA FROM 8 FOR 1) not in ('2','4','5','6','7','8'))";
        }
        
    String sql = "SELECT SUBSTRING(d.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n"
            + "FROM CONTABIL_FICHA_RECEITA FH\n"
            + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
            + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
            + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
            + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")" + condicao + "\n"
            + "GROUP BY SUBSTRING(d.ID_RECEITA FROM 1 FOR 8)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        

        double valor_e = 0.0;

        double vl_restituicao_e = 0.0;

        while (qry.next()) {

            vl_restituicao_e = getReceitaRestituicao(qry.getString(1), false, 8, exercicio, "");
            valor_e = valor_e + getArrecadada(qry.getString(1), false, "D", 8, exercicio, "") + vl_restituicao_e;

        }
        param.put("e" + id_receita, valor_e);
}
    
    /**
     * Sums one expense group, chosen by tipoDesp, into a single f, g, h key set; substr is both
     * the grouping length and the length the helpers compare from character 1.
     */
    public void getCamposDespesa(Map param, int exercicio, String tipoDesp){
        String id_despesa = "";
        String condicao = "";
        int substr = 0;
        
        // An unknown tipoDesp leaves condicao empty and substr 0, so the query groups by an empty
        // slice and the keys get the bare letters f, g and h.
        if (tipoDesp.equals("TRANSF")){
            condicao = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('334081')";
            substr = 6;
            id_despesa = "334081";
        } else if (tipoDesp.equals("DEMAIS_DESP")){
            condicao = "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 4) IN ('3320', '3322', '3330', '3331',\n"
                            + "'3332', '3335', '3336', '3340', '3341', '3342', '3345', '3346', '3350', '3360',\n"
                            + "'3367', '3370', '3371', '3372', '3373', '3374', '3375', '3376', '3380', '3390',\n"
                            + "'3392', '3393', '3394', '3395', '3396', '3399')\n"
                            + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) not IN ('334081') ";
            substr = 4;
            id_despesa = "3320";
        } else if (tipoDesp.equals("AQUISICAO_CRED")){
            condicao = "AND ((SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) in ('45')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) in ('63')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) not in ('91'))\n"
                    + "OR (SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('45909263')))";
            substr = 8;
            id_despesa = "459063";
        } else if (tipoDesp.equals("AQUISICAO_CAP")){
            condicao = "AND ((SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) in ('45')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) in ('64')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) not in ('91'))\n"
                    + "OR (SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('45909264')))";
            substr = 8;
            id_despesa = "459064";
        }
        
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR " + substr + "), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")" + condicao + "\n"
                + "GROUP BY SUBSTRING(D.ID_DESPESA FROM 1 FOR " + substr + ")";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        double valor_f = 0.0;
        double valor_g = 0.0;
        double valor_h = 0.0;
        
        while (qry.next()) {
            
            // f adds each row's credits up to bim2 and its budget; g adds bimester liquidations
            // for tipo 0 or budget otherwise; h adds liquidations up to bim2.
            valor_f = valor_f + getMovimento(qry.getString(1), false, "D", 1, substr, exercicio) + qry.getDouble(2);
            if (tipo == 0) {
                valor_g += getDespesaLiquidada(qry.getString(1), true, "D", substr, exercicio);
            } else {
                valor_g += qry.getDouble(2);
            }
            valor_h += getDespesaLiquidada(qry.getString(1), false, "D", substr, exercicio);
            
        }
        // Written after the loop, so each key exists as 0.0 even when no ficha matches.
        param.put("f" + id_despesa, valor_f);
        param.put("g" + id_despesa, valor_g);
        param.put("h" + id_despesa, valor_h);
}

    /**
     * Prior-year version of getCamposDespesa that sums only liquidations up to bim2 into i plus
     * the same group key.
     */
    public void getCamposDespesa_Anterior(Map param, int exercicio, String tipoDesp){
        String id_despesa = "";
        String condicao = "";
        int substr = 0;
        
        if (tipoDesp.equals("TRANSF")){
            condicao = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('334081')";
            substr = 6;
            id_despesa = "334081";
        } else if (tipoDesp.equals("DEMAIS_DESP")){
            condicao = "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 4) IN ('3320', '3322', '3330', '3331',\n"
                            + "'3332', '3335', '3336', '3340', '3341', '3342', '3345', '3346', '3350', '3360',\n"
                            + "'3367', '3370', '3371', '3372', '3373', '3374', '3375', '3376', '3380', '3390',\n"
                            + "'3392', '3393', '3394', '3395', '3396', '3399')\n"
                            + "AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) not IN ('334081') ";
            substr = 4;
            id_despesa = "3320";
        } else if (tipoDesp.equals("AQUISICAO_CRED")){
            condicao = "AND ((SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) in ('45')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) in ('63')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) not in ('91'))\n"
                    + "OR (SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('45909263')))";
            substr = 8;
            id_despesa = "459063";
        } else if (tipoDesp.equals("AQUISICAO_CAP")){
            condicao = "AND ((SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) in ('45')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) in ('64')\n"
                    + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) not in ('91'))\n"
                    + "OR (SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('45909264')))";
            substr = 8;
            id_despesa = "459064";
        }
        
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR " + substr + "), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")" + condicao + "\n"
                + "GROUP BY SUBSTRING(D.ID_DESPESA FROM 1 FOR " + substr + ")";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        double valor_i = 0.0;
        
        while (qry.next()) {
            
            // Each row's liquidations are compared at the same substr length used for the
            // grouping.
            valor_i = valor_i + getDespesaLiquidada(qry.getString(1), false, "D", substr, exercicio);
        }
        param.put("i" + id_despesa, valor_i);
}

    /**
     * Sets the value passed to the report as valori99; call it before exibirRelatorio.
     */
    public void setVlLDO(String vlLDO) {
        this.vlLDO = vlLDO;
    }

    /**
     * Sets vlSuperavit, which exibirRelatorio turns to "0" when it is still null.
     */
    public void setVlSuperavit(String vlSuperavit) {
        this.vlSuperavit = vlSuperavit;
    }
    
/**
 * Chooses the publication template for tipo 1 and adds publication parameters; only takes effect
 * when called before exibirRelatorio.
 */
public void setPublica(boolean publica){
        this.publica = publica;
    }
    
    /**
     * Value put as vlPublicacao, only when publica is true at fill time.
     */
    public void setVlPublicacao(String vlPublicacao){
        this.vlPublicacao = vlPublicacao;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Turns on sending the filled report through Funcao.inserirRelatorioTransp inside
     * exibirRelatorio.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
