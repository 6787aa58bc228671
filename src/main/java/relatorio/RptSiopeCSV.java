/*
 * Builds a semicolon-separated CSV file with revenue values (updated forecast, realized, next-year
 * budget) and expense values (updated appropriation, committed, settled, paid, next-year budget)
 * for the organ list and date range given to a constructor. exibirRelatorio drives the run.
 * getDadosReceita walks the six-level revenue hierarchy into Receita rows, and gerarCsv writes
 * them. gerarCsv then asks getDadosDespesa for one sorted TabelaDespesas list per entry of a fixed
 * subfunction list and writes those too. Every query reads the shared organ, period and exercise
 * fields. gerarCsv and preencherTabelaReceita write through the shared writer field, and
 * setCaminhoCsv must run before exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * An instance holds the parameters of one export and the progress dialog its constructor opens.
 * exibirRelatorio disposes that dialog when it finishes, so after one run the instance no longer
 * has a visible progress window. The revenue and expense phases both report through the same
 * dialog.
 */
public class RptSiopeCSV {
    /**
     * Database gateway used by every query in the class; getVector, getMatrizPura, newQuery and
     * createStatement are all called on it, and no query here runs through any other connection.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Inserted verbatim between the parentheses of SQL IN lists, so it must already be text the
     * database accepts there, such as one quoted id or several separated by commas. Several
     * sub-element and three-argument query methods use Global.Orgao.id instead of this field.
     */
    private String orgao = "";
    /**
     * Target directory without a trailing separator; gerarCsv appends the separator and the file
     * name. It stays null until setCaminhoCsv is called, and string concatenation then starts the
     * path with the text null.
     */
    private String caminhoCsv;
    /**
     * SQL-ready date text from Util.parseSqlDate, concatenated directly after BETWEEN in every
     * period filter, so it must already carry whatever quoting or literal form the database
     * expects.
     */
    private String dataInicio;
    private String dataFim;
    /**
     * Date forms of the same two inputs, used only where a year is needed: the exercise ranges in
     * the credit, commitment, settlement and payment queries, and next-year budget lookups.
     */
    private Date dateInicio;
    private Date dateFim;
    /**
     * Year of dateFim. Current-year filters use it as is, and next-year budget queries use
     * exercicio + 1; for a period ending in year N, the orcadas columns read exercise N+1.
     */
    private int exercicio;
    /**
     * Zero when the five-argument constructor is used; gerarCsv only checks whether it is zero
     * and, if not, inserts it into the file name.
     */
    private int bimestre;
    /**
     * Opened and closed inside gerarCsv. preencherTabelaReceita writes through it as well, so that
     * method may only run while gerarCsv holds the file open.
     */
    FileWriter writer;
    
    /**
     * Parses each date string twice, once into SQL text and once into a Date, derives the exercise
     * from the end date and opens the progress dialog before any query runs. bimestre keeps its
     * default 0, which selects the file name without a period number.
     */
    public RptSiopeCSV(Acesso acesso, String orgao, String dataInicio, String dataFim, Dialog dlg){
        this.acesso = acesso;
        this.orgao = orgao;
        this.dataInicio = Util.parseSqlDate(dataInicio);
        this.dataFim = Util.parseSqlDate(dataFim);             
        this.dateInicio = Util.extrairDate(dataInicio);
        this.dateFim = Util.extrairDate(dataFim);
        // The exercise follows the end date only, so a range that crosses a year boundary reports
        // the later year's plan and budgets.
        this.exercicio = Util.getAno(dateFim);
        
        // Minimum and maximum start at 0; getDadosReceita and getDadosDespesa set real maxima and
        // positions once they know their row or subfunction counts.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando arquivo...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it at once, so the label shows
        // before the queries start; the work that follows runs in the same call chain and does not
        // return to the event loop in between.
        progress.update(progress.getGraphics());
        
    }
    
    /**
     * Same setup as the five-argument constructor, plus the bimestre value. gerarCsv puts it into
     * the file name, so 3 gives a name starting SIOPE_3_ followed by the timestamp.
     */
    public RptSiopeCSV(Acesso acesso, String orgao, String dataInicio, String dataFim, Dialog dlg, int bimestre){
        this.acesso = acesso;
        this.orgao = orgao;
        this.dataInicio = Util.parseSqlDate(dataInicio);
        this.dataFim = Util.parseSqlDate(dataFim);             
        this.dateInicio = Util.extrairDate(dataInicio);
        this.dateFim = Util.extrairDate(dataFim);
        this.exercicio = Util.getAno(dateFim);
        this.bimestre = bimestre;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando arquivo...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        
    }
    
    /**
     * Runs the whole export. It gathers the revenue rows, lets gerarCsv write the file (gerarCsv
     * also fetches the expense data), then disposes the progress dialog. Exceptions from gerarCsv
     * other than IOException land in the catch below, where they are printed, shown in an error
     * dialog and logged to standard output.
     */
    public void exibirRelatorio(){
        // getDadosReceita runs before the try block, so an exception from any revenue query
        // propagates to the caller and the dispose call at the end is not reached.
        List dadosRec = getDadosReceita();
        try {
            gerarCsv(dadosRec);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }
        // Runs after a completed write and after a caught failure alike, closing the dialog the
        // constructor opened.
        progress.dispose();
    }
    
    /**
     * Writes the file in two sections. The revenue section has three title rows and a column
     * header, then one value row for each hierarchy level that changes between neighbouring
     * Receita rows. The expense section repeats a title row, a header row and value rows for each
     * entry of subfuncoes. Only IOException is handled here, through Util.mensagemErro.
     */
    @SuppressWarnings("LocalVariableHidesLocalVariable")
    private void gerarCsv(List<Receita> dadosRec) {
        try {
            // The file name carries a timestamp to the second, so runs in different seconds never
            // share a name. Two runs in the same second with the same directory and bimestre
            // produce the same path, and the second run's FileWriter replaces the first file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String data = sdf.format(new Date());
            String caminho = "";
            // bimestre 0 gives SIOPE_ plus timestamp plus .csv; any other value is placed between,
            // so bimestre 2 yields SIOPE_2_ followed by the fourteen-digit stamp.
            if (bimestre == 0){
                // Only an os.name exactly equal to Linux gets a forward slash; every other value,
                // including other Unix-like systems, gets a backslash separator.
                if (System.getProperty("os.name").equals("Linux")){
                    caminho = caminhoCsv + "/" + "SIOPE_" + data + ".csv";
                }else{
                    caminho = caminhoCsv + "\\" + "SIOPE_" + data + ".csv";
                } 
            } else{
                if (System.getProperty("os.name").equals("Linux")){
                   caminho = caminhoCsv + "/" + "SIOPE_" + bimestre + "_" + data + ".csv";
                }else{
                    caminho = caminhoCsv + "\\" + "SIOPE_" + bimestre + "_" + data + ".csv";
                }
            }    
            
            // FileWriter built from a path truncates an existing file of that name and encodes the
            // accented header texts with the platform default charset.
            this.writer = new FileWriter(caminho);
            // Every line starts with a record-type marker: T for title and header rows, V for
            // value rows. The fields follow, separated by ';', and the line ends with a bare
            // newline.
            this.writer.append("T");
            this.writer.append(";");
            this.writer.append("Dados Gerais");
            this.writer.append('\n');
            
            this.writer.append("T");
            this.writer.append(";");
            this.writer.append("Dados Gerais" + " \\ " + "Administração Consolidada");
            this.writer.append('\n');
            
            this.writer.append("T");
            this.writer.append(";");
            this.writer.append("Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Receita Total");
            this.writer.append('\n');
            
            // Revenue column header. The last column is labelled with the following exercise
            // because its values come from getOrcadaReceita with proximoExercicio true, which
            // reads exercicio + 1.
            this.writer.append("T");
            this.writer.append(';');
            this.writer.append("Cod. Instituição");
            this.writer.append(';');
            this.writer.append("Cód. Planilha" );
            this.writer.append(';');
            this.writer.append("Código");
            this.writer.append(';');
            this.writer.append("Descrição");
            this.writer.append(';');
            this.writer.append("Previsão Atualizada "+exercicio);
            this.writer.append(';');
            this.writer.append("Receitas Realizadas "+exercicio);
            this.writer.append(';');
            this.writer.append("Receitas Orçadas "+(exercicio + 1));
            this.writer.append('\n');
            
            // Labels of the previous row at each of the six levels. Starting them as empty strings
            // sends the first row into the first branch, so all six levels of the first leaf are
            // written.
            String categoria = "", subCatergoria = "", fonte = "", rubrica = "", alinea = "", subAlinea = "";
            // One TabelaReceita is reused for every revenue value row. preencherTabelaReceita
            // overwrites code, description and values each time, while the institution and sheet
            // codes stay fixed at 1 for the whole section.
            TabelaReceita tab = new TabelaReceita();
            tab.setCod_instituicao("1");                  
                        
            tab.setCod_planilha("1");
            
            // dadosRec arrives ordered by the six level ids, so a change at one level starts a new
            // group at that level and every level below it. The first branch that matches writes
            // the changed level and all deeper ones. For example, if only rubrica differs from the
            // previous row, the rubrica, alinea and subalinea rows are written, and categoria,
            // subcategoria and fonte are not repeated. A row equal to the previous one at all six
            // levels writes nothing.
            for (int i = 0; i < dadosRec.size(); i++){
                // New category: all six levels are written, each with its own value triple, from
                // index 1 for categoria to index 6 for subalinea.
                if (!dadosRec.get(i).getCategoria().equals(categoria)){
                    categoria = dadosRec.get(i).getCategoria();
                    subCatergoria = dadosRec.get(i).getSubcategoria();
                    fonte = dadosRec.get(i).getFonte();
                    rubrica = dadosRec.get(i).getRubrica();
                    alinea = dadosRec.get(i).getAlinea();
                    subAlinea = dadosRec.get(i).getSubalinea();                    
             
                    preencherTabelaReceita(categoria, tab, dadosRec.get(i).getAtu1(), dadosRec.get(i).getVal1(), dadosRec.get(i).getOrc1());
                    preencherTabelaReceita(subCatergoria, tab, dadosRec.get(i).getAtu2(), dadosRec.get(i).getVal2(), dadosRec.get(i).getOrc2());
                    preencherTabelaReceita(fonte, tab, dadosRec.get(i).getAtu3(), dadosRec.get(i).getVal3(), dadosRec.get(i).getOrc3());
                    preencherTabelaReceita(rubrica, tab, dadosRec.get(i).getAtu4(), dadosRec.get(i).getVal4(), dadosRec.get(i).getOrc4());
                    preencherTabelaReceita(alinea, tab, dadosRec.get(i).getAtu5(), dadosRec.get(i).getVal5(), dadosRec.get(i).getOrc5());
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());   
                    
                }else if (!dadosRec.get(i).getSubcategoria().equals(subCatergoria)){
                    // Same category but new subcategory: five rows are written, from level 2 down
                    // to the leaf.
                    subCatergoria = dadosRec.get(i).getSubcategoria();
                    fonte = dadosRec.get(i).getFonte();
                    rubrica = dadosRec.get(i).getRubrica();
                    alinea = dadosRec.get(i).getAlinea();
                    subAlinea = dadosRec.get(i).getSubalinea();                    
                    
                    preencherTabelaReceita(subCatergoria, tab, dadosRec.get(i).getAtu2(), dadosRec.get(i).getVal2(), dadosRec.get(i).getOrc2());                    
                    preencherTabelaReceita(fonte, tab, dadosRec.get(i).getAtu3(), dadosRec.get(i).getVal3(), dadosRec.get(i).getOrc3());
                    preencherTabelaReceita(rubrica, tab, dadosRec.get(i).getAtu4(), dadosRec.get(i).getVal4(), dadosRec.get(i).getOrc4());
                    preencherTabelaReceita(alinea, tab, dadosRec.get(i).getAtu5(), dadosRec.get(i).getVal5(), dadosRec.get(i).getOrc5());
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());
                    
                }else if (!dadosRec.get(i).getFonte().equals(fonte)){
                    // Same category and subcategory but new fonte: four rows, levels 3 to 6.
                    fonte = dadosRec.get(i).getFonte();
                    rubrica = dadosRec.get(i).getRubrica();
                    alinea = dadosRec.get(i).getAlinea();
                    subAlinea = dadosRec.get(i).getSubalinea();                    
                    
                    preencherTabelaReceita(fonte, tab, dadosRec.get(i).getAtu3(), dadosRec.get(i).getVal3(), dadosRec.get(i).getOrc3());
                    preencherTabelaReceita(rubrica, tab, dadosRec.get(i).getAtu4(), dadosRec.get(i).getVal4(), dadosRec.get(i).getOrc4());
                    preencherTabelaReceita(alinea, tab, dadosRec.get(i).getAtu5(), dadosRec.get(i).getVal5(), dadosRec.get(i).getOrc5());
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());
                    
                }else if (!dadosRec.get(i).getRubrica().equals(rubrica)){
                    // New rubrica under an unchanged fonte: three rows, rubrica, alinea and
                    // subalinea.
                    rubrica = dadosRec.get(i).getRubrica();
                    alinea = dadosRec.get(i).getAlinea();
                    subAlinea = dadosRec.get(i).getSubalinea();                    
                    
                    preencherTabelaReceita(rubrica, tab, dadosRec.get(i).getAtu4(), dadosRec.get(i).getVal4(), dadosRec.get(i).getOrc4());
                    preencherTabelaReceita(alinea, tab, dadosRec.get(i).getAtu5(), dadosRec.get(i).getVal5(), dadosRec.get(i).getOrc5());
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());
                    
                }else if (!dadosRec.get(i).getAlinea().equals(alinea)){
                    // Only alinea and below changed: two rows.
                    alinea = dadosRec.get(i).getAlinea();
                    subAlinea = dadosRec.get(i).getSubalinea();                    
                    
                    preencherTabelaReceita(alinea, tab, dadosRec.get(i).getAtu5(), dadosRec.get(i).getVal5(), dadosRec.get(i).getOrc5());
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());
                    
                }else if(!dadosRec.get(i).getSubalinea().equals(subAlinea)) {
                    // Only the leaf label differs: a single subalinea row.
                    subAlinea = dadosRec.get(i).getSubalinea();                    
                    
                    preencherTabelaReceita(subAlinea, tab, dadosRec.get(i).getAtu6(), dadosRec.get(i).getVal6(), dadosRec.get(i).getOrc6());
                    
                }
                // All six trackers are reloaded from the current row whichever branch ran, so the
                // next comparison always sees exactly the previous row's labels.
                categoria = dadosRec.get(i).getCategoria();
                subCatergoria = dadosRec.get(i).getSubcategoria();
                fonte = dadosRec.get(i).getFonte();
                rubrica = dadosRec.get(i).getRubrica();
                alinea = dadosRec.get(i).getAlinea();
                subAlinea = dadosRec.get(i).getSubalinea();
            }
            
            // Fixed processing order of expense sheets. Each id is a three-digit subfunction,
            // optionally followed by a suffix. getDadosDespesa filters on the first three
            // characters and uses the suffix, or the 365/365P distinction, to choose a resource
            // filter. getCabCodPlanilha maps the full id to a title and a sheet code. An id added
            // here also needs a branch in getCabCodPlanilha, or its title and sheet code come out
            // as empty strings.
            String[] subfuncoes = new String[] {"242", "243", "271", "272", "273", "274", "361", "362", "363", "364", "365", "365P", "392", "695", "722",
                                                "812", "813", "361FUN", "365FUN", "365FUNP", "361PNAE", "362PNAE", "363PNAE", "365PNAE", "365PNAEP",
                                                "361PNAT", "362PNAT", "363PNAT", "365PNAT", "365PNATP", "361PDD", "362PDD", "363PDD", "365PDD", "365PDDP",
                                                "361TCE", "362TCE", "363TCE", "365TCE", "365TCEP", "361OTR", "362OTR", "363OTR", "365OTR", "365OTRP",
                                                "361VCS", "362VCS", "363VCS", "365VCS", "365VCSP"};
            
            // Zero-based position in subfuncoes. getDadosDespesa uses it with the list length to
            // place the progress bar: the fourth id shows position 3 of 50.
            int i = 0;
            for (String subfuncao : subfuncoes){
                // Each call repeats the complete nested tree walk for one subfunction, so the
                // expense section walks the same plan fifty times with different filters.
                List<TabelaDespesas> dadosDesp = getDadosDespesa(subfuncao, subfuncoes.length, i);
                i++;
                // Reset for every subfunction, so the title and header rows come before the first
                // value row of each non-empty list. All rows of one list get the same cod_planilha
                // from the same idFuncao, so the header appears once per subfunction. A
                // subfunction whose list is empty writes nothing.
                String cod_planilha_Old="";
                for (int d = 0; d < dadosDesp.size(); d++){
                    // A sheet code differing from the previous row's, including the first row
                    // against the empty reset value, triggers the title and header pair.
                    if (!dadosDesp.get(d).getCod_planilha().equals(cod_planilha_Old)){
                        
                        // selec 1 asks for the title path. The row's idFuncao is the full suffixed
                        // id, so 365PNAE and plain 365 get different titles even though both
                        // filter on subfunction 365.
                        String texto = getCabCodPlanilha(dadosDesp.get(d).getIdFuncao(), 1);                            
                        this.writer.append("T");
                        this.writer.append(";");
                        this.writer.append(texto);
                        this.writer.append('\n');
                        
                        this.writer.append("T");
                        this.writer.append(';');
                        this.writer.append("Cod. Instituição");
                        this.writer.append(';');
                        this.writer.append("Cód. Planilha" );
                        this.writer.append(';');
                        this.writer.append("Código");
                        this.writer.append(';');
                        this.writer.append("Descrição");
                        this.writer.append(';');
                        this.writer.append("Dotação Atualizada "+exercicio);
                        this.writer.append(';');
                        this.writer.append("Desp. Empenhadas "+exercicio);
                        this.writer.append(';');
                        this.writer.append("Desp. Liquidadas "+exercicio);
                        this.writer.append(';');
                        this.writer.append("Desp. Pagas "+exercicio);
                        this.writer.append(';');
                        this.writer.append("Desp. Orçadas "+(exercicio + 1));
                        this.writer.append('\n');
                   }
                    

                    // The value row follows the header's column order: institution, sheet,
                    // formatted code, description and five money columns.
                    this.writer.append("V");
                    this.writer.append(';');
                    this.writer.append(dadosDesp.get(d).getCod_instituicao());
                    this.writer.append(';');
                    this.writer.append(dadosDesp.get(d).getCod_planilha());
                    this.writer.append(';');
                    // The raw ID_DESPESA is masked into four two-digit groups and wrapped in the
                    // literal prefix 3. and suffix .00. Util.mascarar alone decides what happens
                    // to codes of a different length.
                    this.writer.append("3." + Util.mascarar("##.##.##.##", dadosDesp.get(d).getCodigo()) + ".00");
                    this.writer.append(';');
                    // Semicolons inside the name become spaces, so a description cannot add extra
                    // columns. Revenue descriptions are written without this replacement.
                    this.writer.append(dadosDesp.get(d).getDescricao().replace(";", " "));
                    this.writer.append(';');
                    // Adding .005 before the two-decimal Util.truncarValor cut makes truncation
                    // behave as half-up rounding for positive amounts. For example, 10.126 becomes
                    // 10.131 and is cut to 10.13, while 10.124 becomes 10.129 and stays 10.12. The
                    // result is then formatted by Util.parseSqlToBrFloat.
                    this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDotacao_atualizada() + .005 , 2)));
                    this.writer.append(';');
                    this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_empenhadas() + .005 , 2)));
                    this.writer.append(';');
                    this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_liquidadas() + .005 , 2)));
                    this.writer.append(';');
                    this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_pagas() + .005 , 2)));
                    this.writer.append(';');
                    this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_orcadas() + .005 , 2)));
                    this.writer.append('\n');
                    
                    // Remembering the last sheet code lets the following rows of the same sheet
                    // skip the title and header.
                    cod_planilha_Old = dadosDesp.get(d).getCod_planilha();
                    
                }
                
            }            
            // Flush, close and the success message run only when every earlier write succeeded; an
            // IOException jumps straight to the handler below.
            this.writer.flush();
            this.writer.close();
            
            Util.mensagemInformacao("Arquivo gerado com sucesso!");
        } catch (IOException e) {
            // IO failures, such as an unwritable directory or a full disk, are reported here and
            // the method returns normally, so exibirRelatorio does not show its own failure dialog
            // for them.
            Util.mensagemErro("Falha ao gerar CSV - "+e);
        }
        
    }

    /**
     * Maps a subfunction id from the subfuncoes list to a fixed pair: the backslash-separated
     * title path written in the T row before its expense table, and the sheet code stored on each
     * TabelaDespesas. Matching is exact and case-sensitive. selec 1 returns the title and any
     * other value returns the sheet code.
     */
    public String getCabCodPlanilha(String idFuncao, int selec){
        String texto = "", codPlanilha = "";
        // Every title shares the same three leading segments. The plain-id branches add the
        // own-resources segment and the subfunction; ids 361 to 365P add one more closing segment;
        // suffixed ids name their funding group before the subfunction.
        if (idFuncao.equals("242")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "242 - Assistência ao Portador de Deficiência";
            codPlanilha = "664";
        }else if (idFuncao.equals("243")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "243 - Assistência à Criança e ao Adolescente";                    
            codPlanilha = "665";
        }else if (idFuncao.equals("271")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "271 - Previdência Básica";                    
            codPlanilha = "238";
        }else if (idFuncao.equals("272")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "272 - Previdência do Regime Estatutário";
            codPlanilha = "239";
        }else if (idFuncao.equals("273")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "273 - Previdência Complementar";
            codPlanilha = "240";
        }else if (idFuncao.equals("274")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "274 - Previdência Especial";
            codPlanilha = "173";
        }else if (idFuncao.equals("361")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "361 - Ensino Fundamental - Exceto FUNDEB" +
                            " \\ " + "Ensino Fundamental - Exceto FUNDEB";
            codPlanilha = "7";
        }else if (idFuncao.equals("362")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "362 - Ensino Médio" +
                            " \\ " + "Ensino Médio";
            codPlanilha = "189";
        }else if (idFuncao.equals("363")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "363 - Ensino Profissional (Qualificação para o Trabalho)" +
                            " \\ " + "Ensino Profissional";
            codPlanilha = "298";
        }else if (idFuncao.equals("364")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "364 - Ensino Superior" +
                            " \\ " + "Ensino Superior";
            codPlanilha = "307";
        }else if (idFuncao.equals("365")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "365 - Educação Infantil (Creche) - Exceto FUNDEB" +
                            " \\ " + "Educação Infantil";
            codPlanilha = "712";
        }else if (idFuncao.equals("365P")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "365 - Educação Infantil (Pré-Escola) - Exceto FUNDEB" +
                            " \\ " + "Educação Infantil";
            codPlanilha = "11";
        }else if (idFuncao.equals("392")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "392 - Difusão Cultural";
            codPlanilha = "337";
        }else if (idFuncao.equals("695")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "695 - Turismo";
            codPlanilha = "608";
        }else if (idFuncao.equals("722")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "722 - Telecomunicações (Educação a Distância)";
            codPlanilha = "338";
        }else if (idFuncao.equals("812")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "812 - Desporto Comunitário";
            codPlanilha = "602";
        }else if (idFuncao.equals("813")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Próprias Custeadas com Impostos e Transferências" + " \\ " + "813 - Lazer";
            codPlanilha = "609";
        }else if (idFuncao.equals("361FUN")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas com o FUNDEB" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Ensino Fundamental";
            codPlanilha = "32";
        }else if (idFuncao.equals("365FUN")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas com o FUNDEB" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Educação Infantil";
            codPlanilha = "730";
        }else if (idFuncao.equals("365FUNP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas com o FUNDEB" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Educação Infantil";
            codPlanilha = "359";
        }else if (idFuncao.equals("361PNAE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNAE" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Alimentação e Nutrição - Merenda Escolar";
            codPlanilha = "867";
        }else if (idFuncao.equals("362PNAE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNAE" + " \\ " + "362 - Ensino Médio" + " \\ " + "Alimentação e Nutrição - Merenda Escolar";
            codPlanilha = "880";
        }else if (idFuncao.equals("363PNAE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNAE" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Alimentação e Nutrição - Merenda Escolar";
            codPlanilha = "893";
        }else if (idFuncao.equals("365PNAE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNAE" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Alimentação e Nutrição - Merenda Escolar";
            codPlanilha = "904";
        }else if (idFuncao.equals("365PNAEP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNAE" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Alimentação e Nutrição - Merenda Escolar";
            codPlanilha = "916";
        }else if (idFuncao.equals("361PNAT")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNATE" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Transporte Escolar";
            codPlanilha = "933";
        }else if (idFuncao.equals("362PNAT")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNATE" + " \\ " + "362 - Ensino Médio" + " \\ " + "Transporte Escolar";
            codPlanilha = "946";
        }else if (idFuncao.equals("363PNAT")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNATE" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Transporte Escolar";
            codPlanilha = "957";
        }else if (idFuncao.equals("365PNAT")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNATE" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Transporte Escolar";
            codPlanilha = "969";
        }else if (idFuncao.equals("365PNATP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PNATE" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Transporte Escolar";
            codPlanilha = "981";
        }else if (idFuncao.equals("361PDD")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PDDE" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Ensino Fundamental";
            codPlanilha = "1147";
        }else if (idFuncao.equals("362PDD")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PDDE" + " \\ " + "362 - Ensino Médio" + " \\ " + "Ensino Médio";
            codPlanilha = "1149";
        }else if (idFuncao.equals("363PDD")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PDDE" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Ensino Profissional";
            codPlanilha = "1151";
        }else if (idFuncao.equals("365PDD")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PDDE" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Educação Infantil";
            codPlanilha = "1152";
        }else if (idFuncao.equals("365PDDP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "PDDE" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Educação Infantil";
            codPlanilha = "1153";
        }else if (idFuncao.equals("361TCE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Transferências de Convênios - Educação" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Ensino Fundamental";
            codPlanilha = "1154";
        }else if (idFuncao.equals("362TCE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Transferências de Convênios - Educação" + " \\ " + "362 - Ensino Médio" + " \\ " + "Ensino Médio";
            codPlanilha = "1156";
        }else if (idFuncao.equals("363TCE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Transferências de Convênios - Educação" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Ensino Profissional";
            codPlanilha = "1158";
        }else if (idFuncao.equals("365TCE")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Transferências de Convênios - Educação" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Educação Infantil";
            codPlanilha = "1159";
        }else if (idFuncao.equals("365TCEP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Transferências de Convênios - Educação" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Educação Infantil";
            codPlanilha = "1160";
        }else if (idFuncao.equals("361OTR")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Outras Transferências de Recursos do FNDE" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Ensino Fundamental";
            codPlanilha = "1161";
        }else if (idFuncao.equals("362OTR")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Outras Transferências de Recursos do FNDE" + " \\ " + "362 - Ensino Médio" + " \\ " + "Ensino Médio";
            codPlanilha = "1163";
        }else if (idFuncao.equals("363OTR")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Outras Transferências de Recursos do FNDE" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Ensino Profissional";
            codPlanilha = "1125";
        }else if (idFuncao.equals("365OTR")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Outras Transferências de Recursos do FNDE" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Educação Infantil";
            codPlanilha = "1165";
        }else if (idFuncao.equals("365OTRP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Outras Transferências de Recursos do FNDE" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Educação Infantil";
            codPlanilha = "1166";
        }else if (idFuncao.equals("361VCS")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Vinculadas a Contribuição Social do Salário-Educação" + " \\ " + "361 - Ensino Fundamental" + " \\ " + "Ensino Fundamental";
            codPlanilha = "771";
        }else if (idFuncao.equals("362VCS")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Vinculadas a Contribuição Social do Salário-Educação" + " \\ " + "362 - Ensino Médio" + " \\ " + "Ensino Médio";
            codPlanilha = "784";
        }else if (idFuncao.equals("363VCS")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Vinculadas a Contribuição Social do Salário-Educação" + " \\ " + "363 - Ensino Profissional" + " \\ " + "Ensino Profissional";
            codPlanilha = "797";
        }else if (idFuncao.equals("365VCS")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Vinculadas a Contribuição Social do Salário-Educação" + " \\ " + "365 - Educação Infantil (Creche)" + " \\ " + "Educação Infantil";
            codPlanilha = "808";
        }else if (idFuncao.equals("365VCSP")){
            texto = "Dados Gerais" + " \\ " + "Administração Consolidada" + " \\ " + "Despesas com Manutenção e Desenvolvimento do Ensino" +
                            " \\ " + "Despesas Custeadas c/ Recursos Vinculados" + " \\ " + "Vinculadas a Contribuição Social do Salário-Educação" + " \\ " + "365 - Educação Infantil (Pré-Escola)" + " \\ " + "Educação Infantil";
            codPlanilha = "820";
        }else{
            // An id outside the list gets empty values, so gerarCsv would write a T row with an
            // empty title and value rows with an empty sheet column.
            texto = "";
            codPlanilha = "";
        }
        
        // Any selec other than 1, including the 2 used by preencherTabelaDespesas, yields the
        // sheet code.
        return selec == 1 ? texto : codPlanilha;
    }
    
    
    /**
     * Mutable holder for one revenue value line. gerarCsv keeps a single instance, and
     * preencherTabelaReceita refreshes every field except the two fixed codes before each write.
     * The amounts are boxed Double, so reading one before it has been set returns null.
     */
    public class TabelaReceita{
        private String cod_instituicao;
        private String cod_planilha;
        private String codigo;
        private String descricao;
        private Double prev_atualizada;
        private Double receita_realizadas;
        private Double receita_orcadas;

        public String getCod_instituicao() {
            return cod_instituicao;
        }

        public void setCod_instituicao(String cod_instituicao) {
            this.cod_instituicao = cod_instituicao;
        }

        public String getCod_planilha() {
            return cod_planilha;
        }

        public void setCod_planilha(String cod_planilha) {
            this.cod_planilha = cod_planilha;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Double getPrev_atualizada() {
            return prev_atualizada;
        }

        public void setPrev_atualizada(Double prev_atualizada) {
            this.prev_atualizada = prev_atualizada;
        }

        public Double getReceita_realizadas() {
            return receita_realizadas;
        }

        public void setReceita_realizadas(Double receita_realizadas) {
            this.receita_realizadas = receita_realizadas;
        }

        public Double getReceita_orcadas() {
            return receita_orcadas;
        }

        public void setReceita_orcadas(Double receita_orcadas) {
            this.receita_orcadas = receita_orcadas;
        }
                        
    }
    
    
    /**
     * Loads one hierarchy label and its three amounts into tab, then writes the V row at once
     * through the shared writer, which must already be open. The label must be an ID - NOME string
     * as built by the SQL in getDadosReceita.
     */
    private void preencherTabelaReceita(String tipo, TabelaReceita tab, Double prevAtu, Double recReal, Double recOrc) throws IOException{
        
        // The first ten characters become the revenue code, and the text from index 11 onward
        // becomes the description. A label shorter than 11 characters throws
        // StringIndexOutOfBoundsException. gerarCsv's IOException handler does not catch it, so it
        // reaches the catch in exibirRelatorio.
        tab.setCodigo(tipo.substring(0, 10));
        tab.setDescricao(tipo.substring(11));
        tab.setPrev_atualizada(prevAtu);
        tab.setReceita_realizadas(recReal);
        tab.setReceita_orcadas(recOrc);
        
        this.writer.append("V");
        this.writer.append(';');
        this.writer.append(tab.getCod_instituicao());
        this.writer.append(';');
        this.writer.append(tab.getCod_planilha());
        this.writer.append(';');
        // Revenue codes use the literal prefix 4. and a five-group mask, unlike expense codes,
        // which use prefix 3. and suffix .00.
        this.writer.append("4." + Util.mascarar("##.##.##.##.##", tab.getCodigo()));
        this.writer.append(';');
        this.writer.append(tab.getDescricao());
        this.writer.append(';');
        // Each Double is unboxed for the + .005 rounding step, so a null would throw
        // NullPointerException. The callers pass values read from Receita's primitive arrays,
        // which default to 0.
        this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(tab.getPrev_atualizada() + .005 ,2)));
        this.writer.append(';');
        this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(tab.getReceita_realizadas() + .005 ,2)));
        this.writer.append(';');
        this.writer.append(Util.parseSqlToBrFloat(Util.truncarValor(tab.getReceita_orcadas() + .005 ,2)));
        this.writer.append('\n');
        
    }
    
    /**
     * Holder for one expense line produced by getDadosDespesa. chave is the integer form of the
     * text key built from parent id and sibling counter. idFuncao is the full suffixed id used for
     * the title lookup. The five amount fields feed the five value columns of the expense header,
     * in the same order.
     */
    public class TabelaDespesas{
        private Integer chave;
        private String cod_instituicao;
        private String cod_planilha;
        private String codigo;
        private String descricao;
        private Double dotacao_atualizada;
        private Double desp_empenhadas;
        private Double desp_liquidadas;
        private Double desp_pagas;
        private Double desp_orcadas;
        private String idFuncao;

        public Integer getChave() {
            return chave;
        }

        public void setChave(Integer chave) {
            this.chave = chave;
        }

        public String getCod_instituicao() {
            return cod_instituicao;
        }

        public void setCod_instituicao(String cod_instituicao) {
            this.cod_instituicao = cod_instituicao;
        }

        public String getCod_planilha() {
            return cod_planilha;
        }

        public void setCod_planilha(String cod_planilha) {
            this.cod_planilha = cod_planilha;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Double getDotacao_atualizada() {
            return dotacao_atualizada;
        }

        public void setDotacao_atualizada(Double dotacao_atualizada) {
            this.dotacao_atualizada = dotacao_atualizada;
        }

        public Double getDesp_empenhadas() {
            return desp_empenhadas;
        }

        public void setDesp_empenhadas(Double desp_empenhadas) {
            this.desp_empenhadas = desp_empenhadas;
        }

        public Double getDesp_liquidadas() {
            return desp_liquidadas;
        }

        public void setDesp_liquidadas(Double desp_liquidadas) {
            this.desp_liquidadas = desp_liquidadas;
        }

        public Double getDesp_pagas() {
            return desp_pagas;
        }

        public void setDesp_pagas(Double desp_pagas) {
            this.desp_pagas = desp_pagas;
        }

        public Double getDesp_orcadas() {
            return desp_orcadas;
        }

        public void setDesp_orcadas(Double desp_orcadas) {
            this.desp_orcadas = desp_orcadas;
        }

        public String getIdFuncao() {
            return idFuncao;
        }

        public void setIdFuncao(String idFuncao) {
            this.idFuncao = idFuncao;
        }
                
    }
    
    /**
     * Builds one TabelaDespesas and writes nothing. The institution code is fixed at 1, and the
     * sheet code comes from idFuncao, so every row built in one getDadosDespesa call shares the
     * same cod_planilha. Mind the argument order: the budget amount orcada comes after descricao,
     * not next to the other amounts.
     */
    public TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq,
        Double despPag, String descricao, Double orcada, String idFuncao, Integer chave) throws IOException{
        
        TabelaDespesas tabDesp = new TabelaDespesas();
        
        tabDesp.setCod_instituicao("1");                  
        // selec 2 returns the sheet code; an idFuncao unknown to getCabCodPlanilha stores an empty
        // string.
        tabDesp.setCod_planilha(getCabCodPlanilha(idFuncao, 2));
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);  
        
        return tabDesp;        
    }
    
    /**
     * Wraps the HashMap that collects every expense row of one getDadosDespesa call. Keys are text
     * built from parent ids and counters, so putting a row under an existing key replaces the
     * earlier row. getDadosDespesa uses hm directly rather than the accessors.
     */
    private static class ClassificaNivelDesp {
        private HashMap<String, TabelaDespesas> hm = new HashMap<String, TabelaDespesas>();

        public HashMap<String, TabelaDespesas> getHm() {
            return hm;
        }

        public void setHm(HashMap<String, TabelaDespesas> hm) {
            this.hm = hm;
        }
        
    }
    
    
    /**
     * Must be called before exibirRelatorio. The value becomes the directory part of the output
     * path exactly as given, with no separator trimming or existence check.
     */
    public void setCaminhoCsv(String caminhoCsv){
        this.caminhoCsv = caminhoCsv;
    }
    
    /**
     * Lists every revenue ficha of the exercise for the organ list together with its five
     * ancestors. For each row it then queries realized, current budget, next-year budget and
     * excess values at all six levels, up to 24 extra queries per row, which is where most of the
     * revenue time goes. The Receita rows come back in query order.
     */
    public List getDadosReceita(){
        List dados = new ArrayList();
        int anoFim = Util.getAno(dateFim);
        // where filters the main listing by the year of dateFim and the organ list. and carries
        // the same two filters for getReceita's outer query, where the columns are unqualified and
        // so refer to CONTABIL_LANCTO_RECEITA.
        String where = "\nWHERE FH.ID_EXERCICIO = " + anoFim +"\nAND FH.ID_ORGAO IN (" +orgao+ ") " ;
        
        String and = "\nAND ID_EXERCICIO = " + anoFim + " AND ID_ORGAO IN (" + orgao+ ") " ;
                
        // Each label column is ID_RECEITA, ' - ', NOME, which preencherTabelaReceita later splits
        // at fixed positions; columns 6 to 11 carry the bare ids used by the per-level filters.
        // The joins climb from the ficha's own record SA through ID_PARENTE five times up to C,
        // and ordering by all six ids lets gerarCsv find level changes by comparing neighbouring
        // rows.
        String sql = "SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA, \n" 
                    +"SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA,\n" 
                    +"F.ID_RECEITA || ' - ' || F.NOME AS FONTE,\n"
                    +"R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA,\n"  
                    +"A.ID_RECEITA || ' - ' || A.NOME AS ALINEA,\n"  
                    +"SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA,\n"
                    +"C.ID_RECEITA, SC.ID_RECEITA, F.ID_RECEITA, R.ID_RECEITA, A.ID_RECEITA, SA.ID_RECEITA\n"
                    +"FROM CONTABIL_FICHA_RECEITA FH\n"
                    +"INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    +"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n"
                    +"INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    +"INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    +"INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n"
                    +"INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n"
                    +"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + where
                    +"ORDER BY C.ID_RECEITA, SC.ID_RECEITA, F.ID_RECEITA, R.ID_RECEITA, A.ID_RECEITA, SA.ID_RECEITA";
        // Each row is an Object[] of twelve columns in SELECT order: indexes 0 to 5 are the labels
        // from categoria down to subalinea, and 6 to 11 are the ids of the same levels.
        Vector matriz = acesso.getVector(sql);
        // With an empty result the maximum becomes -1 and the loop below does not run, so the
        // method returns an empty list and gerarCsv writes only the revenue headers.
        progress.setMaxProgress(matriz.size() - 1);
        progress.getLabel().setText("Preparando dados da Receita...");
        // Running values per level, index 0 for categoria to 5 for subalinea. val is realized, orc
        // is next-year budget, orcAtual is current-year budget, and atu is current budget plus
        // excess. u holds the last label seen at each level.
        double[] val = new double[6];
        double[] orc = new double[6];
        double[] orcAtual = new double[6];
        double[] atu = new double[6];
        String[] u = new String[6];
        
        
        // i runs from 1 to size so it can go straight to setProgress; the row itself is read at i
        // - 1.
        for (int i = 1; i <= matriz.size(); i++){
            progress.setProgress(i);
            Receita row = new Receita();
            // Column 11, the leaf id, is what all subalinea filters below are built from.
            Object[] itm = (Object[]) matriz.get(i - 1);
            
            if (itm[11].equals("1112020001")){
                System.out.println("Pause");
            }
            
            // For categoria through rubrica both branches run the same four queries and differ
            // only in updating u. Ancestor values are therefore fetched again for every leaf, even
            // when the ancestor did not change.
            if (!itm[0].toString().equals(u[0])){
                // Realized category value: getReceita sums REO and ROA entries in the period over
                // every ficha whose category has this id.
                val[0] = Util.extrairDouble(getReceita("\nAND C.ID_RECEITA = (\'"+Util.extrairStr(itm[6])+"\')", 0, and));
                orc[0] = Util.extrairDouble(getOrcadaReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6])), true));
                orcAtual[0] = Util.extrairDouble(getOrcadaReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6])), false));
                // Updated forecast equals current-year budget plus excess registered in the
                // period; a budget of 1000.00 with 150.00 of excess gives 1150.00.
                atu[0] = orcAtual[0] + Util.extrairDouble(getExcessoReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6]))));
                u[0] = itm[0].toString();                
            }else{
                val[0] = Util.extrairDouble(getReceita("\nAND C.ID_RECEITA = (\'"+Util.extrairStr(itm[6])+"\')", 0, and));
                orc[0] = Util.extrairDouble(getOrcadaReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6])), true));
                orcAtual[0] = Util.extrairDouble(getOrcadaReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6])), false));
                atu[0] = orcAtual[0] + Util.extrairDouble(getExcessoReceita("and C.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[6]))));
            }
            
            // Subcategory level: the same four lookups, filtered on alias SC with the id from
            // column 7.
            if (!itm[1].toString().equals(u[1])){
                val[1] = Util.extrairDouble(getReceita("\nAND SC.ID_RECEITA = (\'"+Util.extrairStr(itm[7])+"\')", 0, and));
                orc[1] = Util.extrairDouble(getOrcadaReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7])), true));
                orcAtual[1] = Util.extrairDouble(getOrcadaReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7])), false));
                atu[1] = orcAtual[1] + Util.extrairDouble(getExcessoReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7]))));
                u[1] = itm[1].toString();
            }else{
                val[1] = Util.extrairDouble(getReceita("\nAND SC.ID_RECEITA = (\'"+Util.extrairStr(itm[7])+"\')", 0, and));
                orc[1] = Util.extrairDouble(getOrcadaReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7])), true));
                orcAtual[1] = Util.extrairDouble(getOrcadaReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7])), false));
                atu[1] = orcAtual[1] + Util.extrairDouble(getExcessoReceita("and SC.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[7]))));
            }

            // Fonte level, filtered on alias F with the id from column 8; the same pattern repeats
            // for R with column 9.
            if (!itm[2].toString().equals(u[2])){                
                val[2] = Util.extrairDouble(getReceita("\nAND F.ID_RECEITA = (\'"+Util.extrairStr(itm[8])+"\')", 0, and));
                orc[2] = Util.extrairDouble(getOrcadaReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8])), true));
                orcAtual[2] = Util.extrairDouble(getOrcadaReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8])), false));
                atu[2] = orcAtual[2] + Util.extrairDouble(getExcessoReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8]))));
                u[2] = itm[2].toString();              
            }else {
                val[2] = Util.extrairDouble(getReceita("\nAND F.ID_RECEITA = (" + Util.quotarStr(itm[8]) + ")", 0, and));
                orc[2] = Util.extrairDouble(getOrcadaReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8])), true));
                orcAtual[2] = Util.extrairDouble(getOrcadaReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8])), false));
                atu[2] = orcAtual[2] + Util.extrairDouble(getExcessoReceita("and F.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[8]))));
            }
            
            if (!itm[3].toString().equals(u[3])){                
                val[3] = Util.extrairDouble(getReceita("\nAND R.ID_RECEITA = (" + Util.quotarStr(itm[9]) + ")", 0, and));
                orc[3] = Util.extrairDouble(getOrcadaReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9])), true));
                orcAtual[3] = Util.extrairDouble(getOrcadaReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9])), false));
                atu[3] = orcAtual[3] + Util.extrairDouble(getExcessoReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9]))));
                u[3] = itm[3].toString();                
            }else{
                val[3] = Util.extrairDouble(getReceita("\nAND R.ID_RECEITA = (" + Util.quotarStr(itm[9]) + ")", 0, and));
                orc[3] = Util.extrairDouble(getOrcadaReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9])), true));
                orcAtual[3] = Util.extrairDouble(getOrcadaReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9])), false));
                atu[3] = orcAtual[3] + Util.extrairDouble(getExcessoReceita("and R.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[9]))));
            }
            
            if (!itm[4].toString().substring(0, 10).equals(u[4])){                
                val[4] = Util.extrairDouble(getReceita("\nAND A.ID_RECEITA = (" + Util.quotarStr(itm[10]) + ")", 0, and));
                orc[4] = Util.extrairDouble(getOrcadaReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10])), true));
                orcAtual[4] = Util.extrairDouble(getOrcadaReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10])), false));
                atu[4] = orcAtual[4] + Util.extrairDouble(getExcessoReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10]))));
                u[4] = itm[4].toString();                
            } else { 
                val[4] += Util.extrairDouble(getReceita("\nAND A.ID_RECEITA = (" + Util.quotarStr(itm[10]) + ")", 0, and));
                orc[4] = Util.extrairDouble(getOrcadaReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10])), true));
                orcAtual[4] = Util.extrairDouble(getOrcadaReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10])), false));
                atu[4] = orcAtual[4] + Util.extrairDouble(getExcessoReceita("and A.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[10]))));
            }
            
            // Subalinea level, filtered on alias SA with the leaf id from column 11.
            if (!itm[5].toString().equals(u[5])){                
                val[5] =  Util.extrairDouble(getReceita("\nAND SA.ID_RECEITA = (" + Util.quotarStr(itm[11]) + ")", 0, and));
                orc[5] = Util.extrairDouble(getOrcadaReceita("and SA.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[11])), true));
                orcAtual[5] = Util.extrairDouble(getOrcadaReceita("and SA.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[11])), false));
                atu[5] = orcAtual[5] + Util.extrairDouble(getExcessoReceita("and SA.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[11]))));
                u[5] = itm[5].toString();
            } else {
                val[5] +=  Util.extrairDouble(getReceita("\nAND SA.ID_RECEITA = (" + Util.quotarStr(itm[11]) + ")", 0, and));
                orc[5] += Util.extrairDouble(getOrcadaReceita("and SA.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[11])), true));
                atu[5] = orcAtual[5] + Util.extrairDouble(getExcessoReceita("and SA.ID_RECEITA = " + Util.quotarStr(Util.extrairStr(itm[11]))));
            }
            // Labels are stored as full ID - NOME strings. gerarCsv compares them to find level
            // changes, and preencherTabelaReceita splits them into code and description.
            row.setCategoria(itm[0].toString());
            row.setSubcategoria(itm[1].toString());
            row.setFonte(itm[2].toString());
            row.setRubrica(itm[3].toString());
            row.setAlinea(itm[4].toString());
            row.setSubalinea(itm[5].toString());    
            
            // The running values are copied into the row's own arrays, so later changes to val,
            // orc and atu leave rows already added untouched.
            row.setVal1(val[0]);
            row.setVal2(val[1]);
            row.setVal3(val[2]);
            row.setVal4(val[3]);
            row.setVal5(val[4]);
            row.setVal6(val[5]);
            
            row.setOrc1(orc[0]);
            row.setOrc2(orc[1]);
            row.setOrc3(orc[2]);
            row.setOrc4(orc[3]);
            row.setOrc5(orc[4]);
            row.setOrc6(orc[5]);
            
            row.setAtu1(atu[0]);
            row.setAtu2(atu[1]);
            row.setAtu3(atu[2]);
            row.setAtu4(atu[3]);
            row.setAtu5(atu[4]);
            row.setAtu6(atu[5]);

            // Each row is inserted at the front and the list is reversed afterwards. Together
            // these restore query order, first fetched row first, which gerarCsv's level-change
            // logic depends on.
            dados.add(0, row);
        }
        
        Collections.reverse(dados);
        
        return dados;        
        
    }
    
    /**
     * Sums VL_ORCADA of the fichas under one revenue node for the organ list, in the current
     * exercise or, when proximoExercicio is true, the next one. sql_where selects the node by
     * alias and id. The join chain requires levels 1 to 6 in strict parent order, so branches of a
     * different depth are left out.
     */
    public double getOrcadaReceita(String sql_where, boolean proximoExercicio) {

        // Appended after the exercise condition; sql_where sits earlier in the text and must
        // itself begin with whitespace and AND.
        String where = "\nAND FH.ID_ORGAO IN (" + orgao + ")\n";
        String sql = "";

        if (proximoExercicio) {
            sql = "SELECT SUM(FH.VL_ORCADA) \nfrom CONTABIL_RECEITA C\n"
                    + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n"
                    + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n"
                    + "WHERE C.NIVEL = 1 " + sql_where + "\nAND FH.ID_EXERCICIO = " + (exercicio + 1) + where;
        } else {
            sql = "SELECT SUM(FH.VL_ORCADA) \nfrom CONTABIL_RECEITA C\n"
                    + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n"
                    + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n"
                    + "WHERE C.NIVEL = 1 " + sql_where + "\nAND FH.ID_EXERCICIO = " + exercicio + where;
        }

        // An aggregate without GROUP BY always returns one row, so index 0 exists even when
        // nothing matched.
        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        
        // A null SUM, meaning no matching ficha, is reported as 0.0.
        if (itm[0] != null) {
            return Util.extrairDouble(itm[0]);
        }
        
        return 0.0;
    }
    
    /**
     * Sums CONTABIL_LANCTO_RECEITA.VALOR of types REO and ROA dated within the period, over every
     * ficha chosen by the subquery. The subquery rebuilds the six-level revenue chain and applies
     * the caller's where, a filter on one level's id. and must supply the exercise and organ
     * filters for the outer table.
     */
    public double getReceita(String where, int status, String and){

        // The subquery repeats the join chain of getDadosReceita, so a level filter on any alias
        // selects every ficha below that node, and the outer SUM covers all of them.
        String sqlFicha = "SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n" +
                           "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                           "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n" +
                           "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                           "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                           "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n" +
                           "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n" +
                           "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                           "WHERE FH.ID_EXERCICIO = " + exercicio + "\nAND FH.ID_ORGAO IN (" + orgao + ")\n" + where + "";

        String condicao = "";
        
        // Both bounds come from Util.parseSqlDate; BETWEEN includes the first and last day of the
        // period.
        condicao = " AND DATA BETWEEN " + dataInicio + " AND " + dataFim;

        // Only entries of types REO and ROA count as realized revenue here; any other TIPO is
        // ignored.
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REO', 'ROA')" + and + " AND ID_FICHA IN (" + sqlFicha + ")\n" + condicao;
        System.out.println("\n" + sql);
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        
        // A period with no matching entries makes SUM return null, which is reported as 0.0.
        if (lin[0] != null){
            return Util.extrairDouble(lin[0]);
        }
        
        return 0.0;
    }
    
    /**
     * Sums CONTABIL_EXCESSO values dated in the period, matched to fichas by ficha id, organ and
     * exercise. The join chain starts at a NIVEL 0 record C and descends through six parent links
     * to a NIVEL 6 record D that owns the ficha. sql_where is appended after the date bound and
     * must start with whitespace and AND.
     */
    public double getExcessoReceita(String sql_where){
        String sql = "select sum(LR.VALOR) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where C.NIVEL = 0 \n" 
                + "and LR.DATA BETWEEN " + dataInicio + " AND " + dataFim
                + sql_where;

        // An aggregate without GROUP BY yields exactly one row; its value is null when nothing
        // matched.
        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        // The raw SUM value goes straight to Util.extrairDouble; unlike the other revenue lookups
        // there is no explicit null check first.
        return Util.extrairDouble(itm[0]);
    }
    
    /**
     * One revenue leaf with its ancestors: six labels and three six-element value arrays, index 0
     * for categoria through 5 for subalinea. The numbered accessors map n to index n - 1, so
     * getVal3 reads val[2], the fonte's realized value. The arrays are primitive, so values never
     * set read as 0.0.
     */
    public class Receita{
        private String categoria;
        private String subcategoria;
        private String fonte;
        private String rubrica;
        private String alinea;
        private String subalinea;
        private double[] val = new double[6];
        private double[] orc = new double[6];
        private double[] atu = new double[6];
                
        public void setVal1(double val){
            this.val[0] = val;
            
        }
        
        public double getVal1(){
            return val[0];
        }
        
        public void setVal2(double val){
            this.val[1] = val;
        }
        
        public double getVal2(){
            return val[1];
        }
        
        public void setVal3(double val){
            this.val[2] = val;
        }
        
        public double getVal3(){
            return val[2];
        }
        
        public void setVal4(double val){
            this.val[3] = val;
        }
        
        public double getVal4(){
            return val[3];
        }
        
        public void setVal5(double val){
            this.val[4] = val;
        }
        
        public double getVal5(){
            return val[4];
        }
        
        public void setVal6(double val){
            this.val[5] = val;
        }
        
        public double getVal6(){
            return val[5];
        }
        
        public String getCategoria(){
            return categoria;
        }
        
        public void setCategoria(String categoria){
            this.categoria = categoria;
        }
        
        public String getSubcategoria(){
            return subcategoria;
        }
        
        public void setSubcategoria(String subcategoria){
            this.subcategoria = subcategoria;
        }
        
        public String getFonte(){
            return fonte;
        }
        
        public void setFonte(String fonte){
            this.fonte = fonte;
        }
        
        public String getRubrica(){
            return rubrica;
        }
        
        public void setRubrica(String rubrica){
            this.rubrica = rubrica;
        }
        
        public String getAlinea(){
            return alinea;
        }
        
        public void setAlinea(String alinea){
            this.alinea = alinea;
        }
        
        public String getSubalinea(){
            return subalinea;
        }
        
        public void setSubalinea(String subalinea){
            this.subalinea = subalinea;
        }
        
        public void setOrc1(double orc){
            this.orc[0] = orc;
        }
        
        public double getOrc1(){
            return orc[0];
        }
        
        public void setOrc2(double orc){
            this.orc[1] = orc;
        }
        
        public double getOrc2(){
            return orc[1];
        }
        
        public void setOrc3(double orc){
            this.orc[2] = orc;
        }
        
        public double getOrc3(){
            return orc[2];
        }
        
        public void setOrc4(double orc){
            this.orc[3] = orc;
        }
        
        public double getOrc4(){
            return orc[3];
        }
        
        public void setOrc5(double orc){
            this.orc[4] = orc;
        }
        
        public double getOrc5(){
            return orc[4];
        }
        
        public void setOrc6(double orc){
            this.orc[5] = orc;
        }
        
        public double getOrc6(){
            return orc[5];
        }
        
        public void setAtu1(double atu){
            this.atu[0] = atu;
        }
        
        public double getAtu1(){
            return atu[0];
        }
        
        public void setAtu2(double atu){
            this.atu[1] = atu;
        }
        
        public double getAtu2(){
            return atu[1];
        }
        
        public void setAtu3(double atu){
            this.atu[2] = atu;
        }
        
        public double getAtu3(){
            return atu[2];
        }
        
        public void setAtu4(double atu){
            this.atu[3] = atu;
        }
        
        public double getAtu4(){
            return atu[3];
        }
        
        public void setAtu5(double atu){
            this.atu[4] = atu;
        }
        
        public double getAtu5(){
            return atu[4];
        }
        
        public void setAtu6(double atu){
            this.atu[5] = atu;
        }
        
        public double getAtu6(){
            return atu[5];
        }
                
    }
    
    /**
     * Builds the expense table for one subfunction id by walking the expense plan with nested
     * queries. Levels 0 to 3 come from the plan alone. Level 4 appears only where fichas of the
     * organ list exist under function id 12 and the subfunction. Below each level-4 node comes one
     * row per distinct eight-character sub-element prefix. Level-4 amounts are summed upward into
     * levels 3 to 0; sub-element amounts are not added to any parent.
     */
    public List getDadosDespesa(String idSubfuncao, int qtde, int contador) throws IOException{
        // Organ filter reused by the level-4 and sub-element candidate queries; the amount queries
        // take their organ filter themselves.
        String where = "AND FH.ID_ORGAO IN (" + orgao + ") \n";
        Integer contZ = 0, contN1 = 0, contN2 = 0, contN3 = 0, contN4 = 0, contN5 = 0, parente = 0;
        // subFuncao is the three-digit prefix, so 365PNAEP gives 365; the amount queries compare
        // it with sf.ID_FUNCAO.
        String subFuncao = idSubfuncao.substring(0, 3), and_aplicacao = "";
        // Progress is reset, then set to contador out of qtde, so the bar shows which subfunction
        // of the list is running, not progress inside the tree walk.
        progress.getLabel().setText("Preparando dados da Despesa...");
        progress.setProgress(0);        
        progress.setMaxProgress(qtde);
        progress.setProgress(contador);
        
        // Suffixed ids require the resource's COD_SIOPE to equal the whole id, such as 361FUN.
        // Plain 365 and 365P test characters 3 to 5 of the application code instead. Every other
        // plain id adds no resource filter to the amount queries.
        if (idSubfuncao.contains("FUN") || idSubfuncao.contains("PNAE") || idSubfuncao.contains("PNAT") || idSubfuncao.contains("PDD") || 
                idSubfuncao.contains("OTR") || idSubfuncao.contains("VCS") || idSubfuncao.contains("TCE")){
            and_aplicacao = "AND R.COD_SIOPE = " + Util.quotarStr(idSubfuncao) + "\n";
        }else if (idSubfuncao.equals("365")){
            and_aplicacao = "AND SUBSTRING(FH.ID_APLICACAO from 3 for 3) = '212' \n";
        }else if (idSubfuncao.equals("365P")){
            and_aplicacao = "AND SUBSTRING(FH.ID_APLICACAO from 3 for 3) = '213' \n";
        }
        // Collects every row of this call under text keys; the keys and their collisions are
        // explained at the put calls below.
        ClassificaNivelDesp cnd = new ClassificaNivelDesp();
        
        // Percorre a árvore de despesas (nível 0 ao 6), acumulando os valores de cada nível no nível acima
        String sqlNivel0 = "SELECT DISTINCT D.ID_DESPESA, D.ID_REGDESPESA as IDREGDESP, D.NOME FROM CONTABIL_DESPESA D\n"
                + "WHERE D.NIVEL = 0\n"
                + "AND D.ID_EXERCICIO = " + exercicio;
        
        // Level-0 records of the exercise. Each root starts its own five accumulators, and the
        // child counters are cleared at the end of its iteration.
        EddyDataSource.Query qryNivel0 = acesso.newQuery(sqlNivel0);
        
        while (qryNivel0.next()){
        
            // Filled from the totals of the level-1 children once their loop finishes; they stay
            // zero when the root has no qualifying descendants.
            Double vlOrcN0 = 0.0, vlDotAtuN0 = 0.0, vlDespEmpN0 = 0.0, vlDespLiqN0 = 0.0, vlDespPagN0 = 0.0;
            
            // Children are chosen by ID_PARENTE equal to the parent's ID_REGDESPESA, by level, and
            // within the same exercise; levels 2 and 3 use the same pattern.
            String sqlNivel1 = "SELECT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA as IDREGDESP, D.ID_PARENTE FROM CONTABIL_DESPESA D\n"
                    + "WHERE D.ID_PARENTE = " + qryNivel0.getString("IDREGDESP") + "\n"
                    + "AND D.ID_EXERCICIO =  " + exercicio + "\n"
                    + "AND NIVEL = 1";
            
            EddyDataSource.Query qryNivel1 = acesso.newQuery(sqlNivel1);
        
            while (qryNivel1.next()){
                Double vlOrcN1 = 0.0, vlDotAtuN1 = 0.0, vlDespEmpN1 = 0.0, vlDespLiqN1 = 0.0, vlDespPagN1 = 0.0;
                
                String sqlNivel2 = "SELECT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA as IDREGDESP, D.ID_PARENTE FROM CONTABIL_DESPESA D\n"
                        + "WHERE D.ID_PARENTE = " + qryNivel1.getString("IDREGDESP") + "\n"
                        + "AND D.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND NIVEL = 2";
                EddyDataSource.Query qryNivel2 = acesso.newQuery(sqlNivel2);

                while (qryNivel2.next()){
                    Double vlOrcN2 = 0.0, vlDotAtuN2 = 0.0, vlDespEmpN2 = 0.0, vlDespLiqN2 = 0.0, vlDespPagN2 = 0.0;

                    String sqlNivel3 = "SELECT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA as IDREGDESP, D.ID_PARENTE FROM CONTABIL_DESPESA D\n"
                            + "WHERE D.ID_PARENTE = " + qryNivel2.getString("IDREGDESP") + "\n"
                            + "AND D.ID_EXERCICIO = " + exercicio + "\n"
                            + "AND NIVEL = 3";
                    EddyDataSource.Query qryNivel3 = acesso.newQuery(sqlNivel3);
                    
                    while (qryNivel3.next()){
                        // Level-3 totals start at zero and receive only the level-4 amounts
                        // computed below, so a level-3 node without qualifying level-4 children is
                        // still added, with zeros.
                        Double vlOrcN3 = 0.0, vlDotAtuN3 = 0.0, vlDespEmpN3 = 0.0, vlDespLiqN3 = 0.0, vlDespPagN3 = 0.0;
                        
                        if (subFuncao.equals("364") && qryNivel3.getString("ID_DESPESA").substring(0, 4).equals("3190")){
                            System.out.println("pause");
                        }
                        
                        
                        // Level-4 children appear only if they have at least one ficha of the
                        // organ list whose function parent has id 12 and whose subfunction equals
                        // the first three characters of the id. GROUP BY returns one row per
                        // level-4 record and subfunction.
                        String sqlNivel4 = "SELECT DISTINCT(D.ID_DESPESA), D.NOME, D.ID_REGDESPESA as IDREGDESP, D.ID_PARENTE, SUM(FH.VL_ORCADA) as VL_ORCADA, SF.ID_FUNCAO as IDFUNCAO, SF.NOME  FROM CONTABIL_DESPESA D \n"
                                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_REGDESPESA = D.ID_REGDESPESA AND FH.ID_EXERCICIO = D.ID_EXERCICIO \n"
                                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO \n"
                                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO \n"
                                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                                + "WHERE D.ID_PARENTE = " + qryNivel3.getString("IDREGDESP") + "\n"
                                + "AND D.ID_EXERCICIO = " + exercicio + "\n"
                                + where
                                + "AND F.ID_FUNCAO = 12 \n"
                                + "AND SF.ID_FUNCAO = " + idSubfuncao.substring(0,3) + "\n"
                                + "GROUP BY D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, D.ID_PARENTE, SF.ID_FUNCAO, SF.NOME ";
                        EddyDataSource.Query qryNivel4 = acesso.newQuery(sqlNivel4);
                        
                        while (qryNivel4.next()){
                            
                            if (idSubfuncao.equals("364") && qryNivel4.getString("ID_DESPESA").equals("31909200")){
                                System.out.println("Pause");
                            }
                            
                            // Sub-element candidates: level-6 records whose parent is this level-4
                            // record, kept only when that parent has a ficha of the organ list,
                            // and reduced to distinct first eight characters of ID_DESPESA. Each
                            // prefix becomes one row whose amounts are filtered with a LIKE on
                            // that prefix.
                            String sqlNivel5 = "SELECT DISTINCT(SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)) AS ID_DESPESA\n"
                                    + "FROM CONTABIL_DESPESA D\n"
                                    + "INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = D.ID_PARENTE AND DE.NIVEL = 4\n"
                                    + "INNER JOIN CONTABIL_FICHA_DESPESA fh ON fh.ID_REGDESPESA = DE.ID_REGDESPESA\n"
                                    + "WHERE D.ID_PARENTE = " + qryNivel4.getString("IDREGDESP") + "\n"
                                    + "AND D.ID_EXERCICIO = " + exercicio + "\n"
                                    + "AND D.NIVEL = 6\n"
                                    + where;
                            EddyDataSource.Query qryNivel5 = acesso.newQuery(sqlNivel5);
                            while (qryNivel5.next()){
                                if (idSubfuncao.equals("364") && qryNivel4.getString("ID_DESPESA").substring(0, 6).equals("999999")){
                                    System.out.println("Pause");
                                }
                                // codigo is the eight-character prefix, so level-6 ids 12345678001
                                // and 12345678002 collapse into one row with code 12345678.
                                String descricao = "", codigo = qryNivel5.getString("ID_DESPESA");
                                
                                // The description is the NOME of the lowest level-6 id with that
                                // prefix in the exercise; with no match, descricao stays empty.
                                String sqlNome = "SELECT FIRST 1 ID_DESPESA, NOME, ID_PARENTE FROM CONTABIL_DESPESA DE \n"
                                        + "WHERE ID_EXERCICIO = " + exercicio + "\n"
                                        + "AND ID_DESPESA LIKE '" + codigo + "%'\n"
                                        + "AND NIVEL = 6\n"
                                        + "ORDER BY ID_DESPESA";
                                try{
                                    ResultSet rs = acesso.createStatement().executeQuery(sqlNome);
                                    if (rs.next()) {
                                        descricao = rs.getString("NOME");
                                    }
                                    
                                    // A second query over the same records supplies the parent id,
                                    // which later prefixes this row's map key.
                                    String sqlParente = "SELECT ID_PARENTE FROM CONTABIL_DESPESA DE  \n" +
                                                        "WHERE ID_EXERCICIO = " + exercicio + "\n" +
                                                        "AND ID_DESPESA LIKE '" + codigo + "%'\n" +
                                                        "AND NIVEL = 6\n" +
                                                        "ORDER BY ID_DESPESA";
                                    // rs.next() is not checked, so with no row getInt throws. The
                                    // catch prints the trace, and parente keeps the value left by
                                    // the previous node.
                                    rs = acesso.createStatement().executeQuery(sqlParente);
                                    rs.next();
                                    parente = rs.getInt("ID_PARENTE");
                                    
                                    
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                                // Sub-element rows carry zero appropriation and zero budget. Only
                                // committed, settled and paid amounts are queried, filtered by
                                // prefix, function 12, the subfunction and and_aplicacao.
                                Double orcada = 0.0;
                                Double vlDotacaoAtualizada = 0.0;
                                Double vlDespesaEmpenhada = getEmpenhadoSubElemento(codigo, "12", subFuncao, and_aplicacao);
                                Double vlDespesaLiquidada = getLiquidadoSubElemento(codigo, "12", subFuncao, and_aplicacao);
                                Double vlDespesaPaga = getPagamentoSubElemento(codigo, "12", subFuncao, and_aplicacao); 
                                contN5++;
                                // chave concatenates parent id and counter as text, so parent 57
                                // with counter 3 gives 573. contN5 is never reset within this
                                // call, so the colon key built next, such as 57:3, stays unique
                                // among sub-element rows.
                                String chave = (parente.toString()) + (contN5.toString());
                                TabelaDespesas tabDespN5 = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
                                vlDespesaPaga, descricao, orcada, idSubfuncao, Util.extrairInteiro(chave));
                                // The colon separates sub-element keys from level keys, which are
                                // built by plain concatenation and never contain one.
                                cnd.hm.put(parente.toString() + ":" + contN5.toString(), tabDespN5);
                            }                            
                            
                            // After its sub-elements, the level-4 node's own row: code and name
                            // come from the level-4 query, and parente becomes the level-3 parent.
                            String codigo = qryNivel4.getString("ID_DESPESA");
                            String descricao = qryNivel4.getString("NOME");
                            parente = qryNivel4.getInt("ID_PARENTE");
                            Integer idRegDespesa = qryNivel4.getInt("IDREGDESP");
                            
                            if (idSubfuncao.equals("364") && qryNivel4.getString("ID_DESPESA").equals("31909200")){
                                System.out.println("Pause");
                            }
                            
                            // Current-year budget for exactly this level-4 id under function 12
                            // and the subfunction, with the resource filter applied.
                            Double orcada = getOrcada2("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao, false);
                            // The updated appropriation is the current budget plus credits in the
                            // period from getMovimento; 5000.00 budgeted plus 700.00 of credits
                            // gives 5700.00.
                            Double vlDotacaoAtualizada = orcada + getMovimento("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao);                            
                            // Same budget lookup for the following exercise; this value becomes
                            // the row's orcada, written in the Desp. Orçadas column.
                            Double orcadaProximo = getOrcada2("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao, true);
                            Double vlDespesaEmpenhada = getEmpenhado("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao);
                            Double vlDespesaLiquidada = getLiquidado("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao);
                            Double vlDespesaPaga = getPagamento("\nAND D.ID_DESPESA = (\'" + qryNivel4.getString("ID_DESPESA") + "\')", "12", subFuncao, and_aplicacao);                            
                            
                            // The level-4 amounts are added to this level-3 node's running totals,
                            // which later pass up to level 2.
                            vlOrcN3 = vlOrcN3 + orcada;
                            vlDotAtuN3 = vlDotAtuN3 + vlDotacaoAtualizada;
                            vlDespEmpN3 = vlDespEmpN3 + vlDespesaEmpenhada;
                            vlDespLiqN3 = vlDespLiqN3 + vlDespesaLiquidada;
                            vlDespPagN3 = vlDespPagN3 + vlDespesaPaga;
                            // contN4 numbers the level-4 siblings under the current level-3 node
                            // and is reset after each one, so parent 40 gives keys 401, 402 and so
                            // on.
                            contN4++;
                            String chave = (parente.toString()) + (contN4.toString());
                            TabelaDespesas tabDespN4 = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
                            vlDespesaPaga, descricao, orcadaProximo, idSubfuncao, Util.extrairInteiro(chave));
                            cnd.hm.put(chave, tabDespN4);
                        }
                        
                        // With all level-4 children done, the level-3 row is built from their
                        // totals, and those totals are passed up to level 2.
                        String codigo = qryNivel3.getString("ID_DESPESA");
                        String descricao = qryNivel3.getString("NOME");
                        parente = qryNivel3.getInt("ID_PARENTE");
                        Integer idRegDespesa = qryNivel3.getInt("IDREGDESP");
                        Double orcada = vlOrcN3;
                        Double vlDotacaoAtualizada = vlDotAtuN3;
                        Double vlDespesaEmpenhada = vlDespEmpN3;
                        Double vlDespesaLiquidada = vlDespLiqN3;
                        Double vlDespesaPaga = vlDespPagN3;
                        
                        vlOrcN2 = vlOrcN2 + vlOrcN3;
                        vlDotAtuN2 = vlDotAtuN2 + vlDotAtuN3;
                        vlDespEmpN2 = vlDespEmpN2 + vlDespEmpN3;
                        vlDespLiqN2 = vlDespLiqN2 + vlDespLiqN3;
                        vlDespPagN2 = vlDespPagN2 + vlDespPagN3;
                        // Keys at every level concatenate parent id and counter with no separator,
                        // so different pairs can give the same text. Parent 12 with counter 3 and
                        // parent 1 with counter 23 both give 123, and the later put replaces the
                        // earlier row.
                        contN3++;
                        String chave = (parente.toString()) + (contN3.toString());
                        TabelaDespesas tabDespN3 = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
                                vlDespesaPaga, descricao, orcada, idSubfuncao, Util.extrairInteiro(chave));                    
                        cnd.hm.put(chave, tabDespN3);
                        // Reset so the next level-3 node numbers its level-4 children from 1
                        // again.
                        contN4 = 0;
                    }
                    // Level-2 row built from the summed totals of its level-3 children.
                    String codigo = qryNivel2.getString("ID_DESPESA");
                    String descricao = qryNivel2.getString("NOME");
                    parente = qryNivel2.getInt("ID_PARENTE");
                    Integer idRegDespesa = qryNivel2.getInt("IDREGDESP");
                    Double orcada = vlOrcN2;
                    Double vlDotacaoAtualizada = vlDotAtuN2;
                    Double vlDespesaEmpenhada = vlDespEmpN2;
                    Double vlDespesaLiquidada = vlDespLiqN2;
                    Double vlDespesaPaga = vlDespPagN2;
                    
                    // Level-2 totals flow into the level-1 accumulators before the next level-2
                    // sibling starts with fresh ones.
                    vlOrcN1 = vlOrcN1 + vlOrcN2;
                    vlDotAtuN1 = vlDotAtuN1 + vlDotAtuN2;
                    vlDespEmpN1 = vlDespEmpN1 + vlDespEmpN2;
                    vlDespLiqN1 = vlDespLiqN1 + vlDespLiqN2;
                    vlDespPagN1 = vlDespPagN1 + vlDespPagN2;
                    contN2++;
                    String chave = (parente.toString()) + (contN2.toString());
                    TabelaDespesas tabDespN2 = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
                    vlDespesaPaga, descricao, orcada, idSubfuncao, Util.extrairInteiro(chave));                    
                    cnd.hm.put(chave, tabDespN2);
                    // Restarts level-3 numbering for the next level-2 node.
                    contN3 = 0;                    
                }
                // Level-1 row; its totals then feed the level-0 accumulators.
                String codigo = qryNivel1.getString("ID_DESPESA");
                String descricao = qryNivel1.getString("NOME");
                parente = qryNivel1.getInt("ID_PARENTE");
                Integer idRegDespesa = qryNivel1.getInt("IDREGDESP");
                Double orcada = vlOrcN1;
                Double vlDotacaoAtualizada = vlDotAtuN1;
                Double vlDespesaEmpenhada = vlDespEmpN1;
                Double vlDespesaLiquidada = vlDespLiqN1;
                Double vlDespesaPaga = vlDespPagN1;
                
                vlOrcN0 = vlOrcN0 + vlOrcN1;
                vlDotAtuN0 = vlDotAtuN0 + vlDotAtuN1;
                vlDespEmpN0 = vlDespEmpN0 + vlDespEmpN1;
                vlDespLiqN0 = vlDespLiqN0 + vlDespLiqN1;
                vlDespPagN0 = vlDespPagN0 + vlDespPagN1;
                
                contN1++;
                String chave = (parente.toString()) + (contN1.toString());
                TabelaDespesas tabDespN1 = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
                vlDespesaPaga, descricao, orcada, idSubfuncao, Util.extrairInteiro(chave));
                cnd.hm.put(chave, tabDespN1);
                // Restarts level-2 numbering for the next level-1 node.
                contN2 = 0;                
            }
            // Level-0 row. The key is just the running count contZ, 1 for the first root, and
            // chave holds the same number.
            String codigo = qryNivel0.getString("ID_DESPESA");
            String descricao = qryNivel0.getString("NOME");
            Integer idRegDespesa = qryNivel0.getInt("IDREGDESP");
            Double orcada = vlOrcN0;
            Double vlDotacaoAtualizada = vlDotAtuN0;
            Double vlDespesaEmpenhada = vlDespEmpN0;
            Double vlDespesaLiquidada = vlDespLiqN0;
            Double vlDespesaPaga = vlDespPagN0;
                
            contZ++;
            String indiceZero = contZ.toString();
            TabelaDespesas tabDespNZ = preencherTabelaDespesas(codigo, vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada,
            vlDespesaPaga, descricao, orcada, idSubfuncao, contZ);
            cnd.hm.put(indiceZero, tabDespNZ);    
            
            
            // All counters below level 0 restart for the next root, so each root's descendants
            // number from 1.
            contN1 = 0;
            contN2 = 0;
            contN3 = 0;
            contN4 = 0;
        }
        contZ = 0;
        
        // HashMap iteration order is unspecified, so the rows are copied out and sorted
        // explicitly; gerarCsv writes them in the resulting order.
        List<TabelaDespesas> list = new ArrayList<TabelaDespesas>(cnd.hm.values());        
        // Rows are ordered by the integer value of their trimmed code, as converted by
        // Util.extrairInteiro. Equal codes compare as 0, and Collections.sort is stable, so tied
        // rows keep their arbitrary order from the map's values.
        Collections.sort( list, new Comparator() {
           public int compare( Object o1, Object o2 ) {
              TabelaDespesas td1 =  (TabelaDespesas) o1;
              TabelaDespesas td2 = (TabelaDespesas) o2;
              if ( Util.extrairInteiro(td1.getCodigo().trim()) < Util.extrairInteiro(td2.getCodigo().trim()) ) {
                 return -1;
              } else if ( Util.extrairInteiro(td1.getCodigo().trim()) > Util.extrairInteiro(td2.getCodigo().trim()) ) {
                 return 1;
              } else {
                 return 0;
              }
           }
        } );
        
        return list;
    }
    
    private String getAplicacao(String idSubfuncao){
       String result = "", id_receita = ""; 
       
       if (idSubfuncao.contains("PNAE")){
            id_receita = "17213503";
        }else if (idSubfuncao.contains("PNAT")){
            id_receita = "17213504";
        }else if (idSubfuncao.contains("PDD")){
            id_receita = "17213502";
        }else if (idSubfuncao.contains("OTR")){
            id_receita = "17213599";
        }else if (idSubfuncao.contains("VCS")){
            id_receita = "17213501";
        }
        
       String sql = "SELECT DISTINCT FR.ID_APLICACAO \n" +
                "FROM CONTABIL_FICHA_RECEITA FR\n" +
                "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n" +
                "WHERE FR.ID_EXERCICIO = " + exercicio + "\n" +
                "AND R.ID_RECEITA LIKE " + Util.quotarStr(id_receita + "%"); 
        
       try{
        EddyDataSource.Query qry = acesso.newQuery(sql);
              
       while(qry.next()){
           result = result + Util.quotarStr(qry.getString("ID_APLICACAO")) + ", ";
        }
        
       if (!result.equals(""))   
            result = result.substring(0, result.length() - 2);
       }catch(Exception ex){
           Util.mensagemErro("Erro ao pesquisar aplicação");
       }
       
        return result;
    }
    
    
    /**
     * Returns one amount for a single expense record of the fichas (FD.ID_REGDESPESA), for the
     * organ list, function 12 and the subfunction, dated within the period. tipoDespesa 1 sums
     * commitments of types EMO and EOA, 2 settlements, 3 payments and 4 credits. Any other value
     * leaves sql empty.
     */
    public double getValDespesas(Integer id_regdespesa, int tipoDespesa, String idSubfuncao){
        String sql = "";
        // The subfunction filter uses the first three characters of the id, so 365P and 365PNAE
        // both select subfunction 365.
        String where = "WHERE FD.ID_ORGAO IN (" + orgao + ") \n"
                + "AND F.ID_FUNCAO = 12 \n"
                + "AND SF.ID_FUNCAO = " + idSubfuncao.substring(0,3) + "\n";
        
        // Resource filter: suffixed ids match COD_SIOPE against the whole id, 365 and 365P compare
        // the first five characters of the application code with fixed values, and all other ids
        // compare its first three characters. getDadosDespesa instead uses characters 3 to 5 and
        // no filter for other plain ids.
        if (idSubfuncao.contains("FUN") || idSubfuncao.contains("PNAE") || idSubfuncao.contains("PNAT") || idSubfuncao.contains("PDD") || 
                idSubfuncao.contains("OTR") || idSubfuncao.contains("VCS") || idSubfuncao.contains("TCE")){
            where += "AND R.COD_SIOPE = " + Util.quotarStr(idSubfuncao) + "\n";
        }else if (idSubfuncao.equals("365")){
            where += "AND SUBSTRING(FD.ID_APLICACAO from 1 for 5) = '01212' \n";
        }else if(idSubfuncao.equals("365P")){
            where += "AND SUBSTRING(FD.ID_APLICACAO from 1 for 5) = '01213' \n";
        }else{
            where += "AND SUBSTRING(FD.ID_APLICACAO from 1 for 3) = '012' \n";
        }
        
        switch (tipoDespesa) {
            case 1: {
                sql = "SELECT SUM(E.VALOR) \n" 
                        + "FROM CONTABIL_EMPENHO E \n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n"
                        + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                        + where
                        + "AND E.DATA BETWEEN " + dataInicio + " AND " + dataFim + "\n"
                        + "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                        + "AND FD.ID_REGDESPESA = " + id_regdespesa;
                break;
            }
                
            case 2: {
                sql = "SELECT SUM(L.VALOR)\n" +
                    "FROM CONTABIL_LIQUIDACAO L\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n" +
                    "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n" +
                    "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n" +
                    where +
                    "AND L.DATA BETWEEN " + dataInicio + " AND " + dataFim + "\n" +
                    "AND FD.ID_REGDESPESA = " + id_regdespesa;
                break;
            }
            
            case 3: {
                sql = "SELECT SUM(P.VALOR)\n" +
                    "FROM CONTABIL_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n" +
                    "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n" +
                    "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n" +
                    where +
                    "AND P.DATA BETWEEN " + dataInicio + " AND " + dataFim + "\n" +
                    "AND FD.ID_REGDESPESA = " + id_regdespesa;                
                break;
            }
            
            case 4: {
                sql = "SELECT SUM(e.VALOR) \n"
                        + "FROM CONTABIL_CREDITO e\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO \n"
                        + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n" +
                        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE \n" +
                        where +
                        "AND E.DATA BETWEEN " + dataInicio + " AND " + dataFim + "\n" +
                        "AND FD.ID_REGDESPESA = " + id_regdespesa;
                break;
            }
        }
                
        // The aggregate always yields one row; Util.extrairDouble receives null when nothing
        // matched.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    public double getOrcadaDespesa(String id_despesa, int funcao, int subfuncao){
        
        // Groups the organ list's fichas of the exercise by expense id, function and subfunction
        // for one id, with function and subfunction passed as quoted literals.
        String sql = "SELECT D.ID_DESPESA, D.NOME, SUM(FH.VL_ORCADA), F.ID_FUNCAO, SF.ID_FUNCAO\n" +
                "FROM CONTABIL_FICHA_DESPESA FH\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + orgao + ")\n" +
                "AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n" +
                "AND SF.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n" +
                "AND D.ID_DESPESA = " + Util.quotarStr(id_despesa) + "\n" +                        
                "GROUP BY D.ID_DESPESA, D.NOME, F.ID_FUNCAO, SF.ID_FUNCAO\n" +
                "ORDER BY D.ID_DESPESA";
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
	        
        if (lin[0] != null) {
            return Util.extrairDouble(lin[0]);
        }
        
        return 0.0;
        
    }
    
    /**
     * Sums CONTABIL_CREDITO values dated in the period, for fichas of types O, S, E or X, the
     * organ list, the function and the subfunction, narrowed by where and and_aplicacao. The joins
     * climb four parent steps above the ficha's expense record, so only records with that many
     * ancestors contribute. getDadosDespesa adds the result to the current budget.
     */
    public double getMovimento(String where, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";

        condicao = " AND CR.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        // The exercise range spans the years of both dates; for a period inside one year it
        // selects a single exercise.
        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ") "
                + and_aplicacao
                + where 
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        
        // The date bound is added last, after the subfunction filter, with a leading space to
        // separate it.
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
        
    }
    
    /**
     * Same credit sum as the four-argument getMovimento, without the resource filter.
     */
    public double getMovimento(String where, String id_funcao, String sub_funcao) {
        String condicao = "";

        condicao = " AND CR.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND CR.ID_ORGAO IN (" + orgao + ") "
                + where 
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
        
    }
    
    /**
     * Credit sum for expense ids starting with id_despesa, restricted to Global.Orgao.id rather
     * than the orgao field. id_aplicacao, when not null or empty, must be a ready comma-separated
     * list of quoted codes for the IN filter. Resources whose VINCULO_EDUCACAO is S are always
     * excluded.
     */
    public double getMovimentoSubElemento(String id_despesa, String id_funcao, String sub_funcao, String id_aplicacao) {
        String condicao = "";

        condicao = " AND CR.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND CR.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        
        sql += (id_aplicacao == null || id_aplicacao.equals("")) ? "" : "\nAND FH.ID_APLICACAO IN (" + id_aplicacao + ")";
        sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }
    
    /**
     * Next-year budget (year of dateFim plus one) for expense ids starting with id_despesa, under
     * Global.Orgao.id, the function and the subfunction.
     */
    public double getOrcada(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";

        int prox_ano = Util.getAno(dateFim) + 1;

        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE fh.ID_EXERCICIO = " + (Util.getAno(dateFim) + 1) + "\n"
                + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Current-year budget for Global.Orgao.id, function and subfunction. The caller's where
     * follows the organ condition directly, so it must begin with whitespace and AND.
     */
    public double getOrcada2(String where, String id_funcao, String sub_funcao) {
        String condicao = "";
        int prox_ano = Util.getAno(dateFim) + 1;

        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE fh.ID_EXERCICIO = " + Util.getAno(dateFim) + "\n"
                + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")"
                + where 
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Budget sum for the organ list, function and subfunction, in the year of dateFim or, with
     * proximoExercicio true, the following year. getDadosDespesa calls it twice per level-4 node,
     * once for each year. An empty andAplicacao leaves only the other filters.
     */
    public double getOrcada2(String where, String id_funcao, String sub_funcao, String andAplicacao, boolean proximoExercicio) {
        String condicao = "";
        int ano = 0;

        // A period ending in year N reads exercise N, or N+1 when proximoExercicio is true.
        if (proximoExercicio) {
            ano = Util.getAno(dateFim) + 1;
        } else {
            ano = Util.getAno(dateFim);
        }

        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE fh.ID_EXERCICIO = " + ano + "\n"
                + "AND fh.ID_ORGAO IN (" + orgao + ")"
                + where
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n" + andAplicacao;

        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums commitments of types EMO and EOA dated in the period, in the exercise, for the organ
     * list, function and subfunction, narrowed by where and and_aplicacao. Function and
     * subfunction ids go in unquoted, so they must be numeric text. where is spliced with no
     * separator before it, so callers pass it starting with a newline and AND.
     */
    public double getEmpenhado(String where, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";

        condicao = " AND EM.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA \n"
                + "AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE EM.ID_EXERCICIO BETWEEN " + exercicio + " AND " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + orgao + ")\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
                + where
                + "AND fu.ID_FUNCAO = " + id_funcao + "\n" + and_aplicacao
                + "AND sf.ID_FUNCAO = " + sub_funcao;

        // The date bound comes after the subfunction condition, the last filter in the statement.
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        System.out.println(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same commitment sum as the four-argument getEmpenhado, without the resource filter.
     */
    public double getEmpenhado(String where, String id_funcao, String sub_funcao) {
        String condicao = "";

        condicao = " AND EM.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA \n"
                + "AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE EM.ID_EXERCICIO BETWEEN " + exercicio + " AND " + exercicio + "\n"
                + "AND EM.ID_ORGAO IN (" + orgao + ")\n"
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
                + where
                + "AND fu.ID_FUNCAO = " + id_funcao + "\n"              
                + "AND sf.ID_FUNCAO = " + sub_funcao;

        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        System.out.println(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Commitments whose sub-element record (EM.ID_SUBELEMENTO) has an id starting with id_despesa.
     * They are restricted to Global.Orgao.id, exercises between the two dates' years and
     * commitment dates inside the period. getDadosDespesa uses it for the eight-character prefix
     * rows.
     */
    public double getEmpenhadoSubElemento(String id_despesa, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";
        and_aplicacao = and_aplicacao + "";
        condicao = " AND EM.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                    "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                    "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n" +
                    "WHERE EM.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n" +
                    "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n" +
                    "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') " +
                    "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n" +
                    "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n" + and_aplicacao;
            
        // and_aplicacao ends the preceding text, so when it is non-empty it must end with a
        // newline or space before this subfunction condition.
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);

        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Sums settlements dated in the period whose commitment has type EMO, EOA, SEO or SOA, for the
     * organ list, function and subfunction, narrowed by and_aplicacao and where. The year of the
     * settlement date must also fall between the years of the two dates.
     */
    public double getLiquidado(String where, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";

        condicao = " AND L.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND EM.ID_ORGAO IN (" + orgao + ") "                
                + and_aplicacao
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);

        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);

        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
	
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Same settlement sum as the four-argument getLiquidado, but restricted to Global.Orgao.id and
     * without the resource filter.
     */
    public double getLiquidado(String where, String id_funcao, String sub_funcao) {
        String condicao = "";

        condicao = " AND L.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "                
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);

        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);

        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
	
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Settlements whose commitment's sub-element is a direct child of the ficha's own expense
     * record and has an id starting with id_despesa. They are restricted to Global.Orgao.id, the
     * four commitment types, the function and the subfunction, with and_aplicacao appended last
     * before the date bound.
     */
    public double getLiquidadoSubElemento(String id_despesa, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";

        condicao = " AND L.DATA BETWEEN " + dataInicio + " AND " + dataFim;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO AND D.ID_PARENTE = S.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)
                + "\nAND SF.ID_FUNCAO = " + Util.quotarStr(sub_funcao) + "\n" + and_aplicacao;
        
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Payments dated in the period whose commitment is of type EMO, EOA, SEO or SOA, with payment
     * exercise between the two dates' years. They are restricted to the organ list, function and
     * subfunction, narrowed by and_aplicacao and where.
     */
    public double getPagamento(String where, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + dataInicio + " AND " + dataFim;
        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND P.ID_ORGAO IN (" + orgao + ") "                
                + and_aplicacao
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
           
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Same payment sum as the four-argument getPagamento, but restricted to Global.Orgao.id and
     * without the resource filter.
     */
    public double getPagamento(String where, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + dataInicio + " AND " + dataFim;
        
        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "\nWHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "                
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + where
                + "\nAND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);

        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;

        Vector qry = acesso.getMatrizPura(sql);

        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Payments whose commitment's sub-element is a child of the ficha's expense record and has an
     * id starting with id_despesa. They are restricted to Global.Orgao.id, payment exercises
     * between the two dates' years and payment dates inside the period.
     */
    public double getPagamentoSubElemento(String id_despesa, String id_funcao, String sub_funcao, String and_aplicacao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + dataInicio + " AND " + dataFim;
        
        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P \n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO AND D.ID_PARENTE = S.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
                + "WHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(dateInicio) + " AND " + Util.getAno(dateFim) + "\n"
                + "AND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ") "
                + "\nAND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
                + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n" + and_aplicacao;

        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }
    
}
