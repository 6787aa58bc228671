/*
 * Copies the previous exercise's SIOPS classification of revenue fichas into the current exercise.
 * iniciarAtualizacao stops with an alert if the current exercise already has rows in
 * CONTABIL_FICHA_RECEITA_SIOPS. Otherwise it maps old fichas to new ones by matching recurso,
 * aplicação and receita, and maps old SIOPS ids to new ones by matching ID_BLOCO. It then reads
 * which old fichas were classified, combines the three maps and inserts the result. Each step
 * opens and closes its own connection from Acesso, and all inserts share one transaction.
 */
package contabil.abertura;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class AtualizarClassificacaoSIOPS {
    /**
     * Supplies the connections and queries used by every step.
     */
    private final Acesso acesso;
    /**
     * Copied from Global.exercicio when the object is built, so every query uses that year and the
     * year before it.
     */
    private final int exercicio = Global.exercicio;
    
    public AtualizarClassificacaoSIOPS(Acesso acesso) {
        this.acesso = acesso;
    }
    
    /**
     * The steps must run in this order: getFichaReceitaComSiops filters by the ficha map's keys,
     * and AtualizarFichas needs all three maps.
     */
    void iniciarAtualizacao() throws SQLException {
        
        if(verificaFichasSIOPS() == true){
            Util.mensagemAlerta("J\u00c1 EXISTEM FICHAS CADASTRADAS NO BLOCO SIOPS IMPORTADAS PARA ESTE EXERCICIO");
        }else{
            Map<String,String> dePara_Fichas = deParaFichas(); //De/Para Chave(ficha de receita exercício anterior) x Valor(ficha de receita no exercício atual)
            Map<String,String> dePara_IdSiops = deParaIdSiops(); // De/Para Chave(id SIOPS exercício anterior) x Valor(id SIOPS no exercício atual)
            Map<String,String> FichaReceita_e_Siops = getFichaReceitaComSiops(dePara_Fichas); // Chave(ficha de receita) Valor(id SIOPS)
            Map<String,String> Fichas_atualizadas = AtualizarFichas(dePara_Fichas, dePara_IdSiops,FichaReceita_e_Siops); //ficha de receita e id Siops no exercicio seguinte
            CadastrarFichasSiopsAtualizadas(Fichas_atualizadas);
        }
    }
    
    /**
     * Returns true when any ficha–SIOPS row already exists for the current exercise, which blocks
     * a second import for the same year.
     */
    private boolean verificaFichasSIOPS() {
        String sql= "SELECT COUNT(ID_FICHA_RECEITA) FROM CONTABIL_FICHA_RECEITA_SIOPS cs WHERE ID_EXERCICIO = "+exercicio;
                EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return (qry.getInt(1) > 0);
    }
    
    
    /**
     * Builds old-ficha → new-ficha pairs. For each previous-year ficha that passes the aplicação
     * and receita prefix filters, it looks for a current-year ficha with the same ID_RECURSO,
     * ID_APLICACAO and ID_RECEITA. Only the first match is kept, and fichas with no match are left
     * out. On any error it shows a message and returns null.
     */
    public Map deParaFichas() throws SQLException{
        Map<String, String> deParaFichas = new HashMap<>();
        Connection s = acesso.novaTransacao();      
        String sql = "SELECT fh.id_ficha,fh.ID_RECURSO,fh.ID_APLICACAO,c.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FH \n" +
"INNER JOIN CONTABIL_RECEITA C ON c.ID_REGRECEITA = fh.ID_REGRECEITA AND c.ID_EXERCICIO = fh.ID_EXERCICIO\n" +
"WHERE FH.ID_EXERCICIO = "+(exercicio-1)+"\n" +
"AND SUBSTRING(FH.ID_APLICACAO  FROM 1 FOR 3) IN ('013','023','053','083','033','043','063','073')\n" +
"AND SUBSTRING(c.ID_RECEITA FROM 1 FOR 6) IN ('171803', '241803')\n" +
"ORDER BY fh.id_ficha"; 
        try{
            ResultSet qry = s.createStatement().executeQuery(sql);
            while(qry.next()){
                String fr = qry.getString("ID_RECURSO");
                String apl = qry.getString("ID_APLICACAO");
                String rec = qry.getString("ID_RECEITA");    
                String sql2="SELECT fh.id_ficha,fh.ID_RECURSO,fh.ID_APLICACAO,c.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FH \n" +
"INNER JOIN CONTABIL_RECEITA C ON c.ID_REGRECEITA = fh.ID_REGRECEITA AND c.ID_EXERCICIO = fh.ID_EXERCICIO\n" +
"WHERE FH.ID_EXERCICIO = "+exercicio+"\n" +
"AND SUBSTRING(FH.ID_APLICACAO  FROM 1 FOR 3) IN ('013','023','053','083','033','043','063','073')\n" +
"AND SUBSTRING(c.ID_RECEITA FROM 1 FOR 6) IN ('171803', '241803')\n" +
"AND FH.ID_RECURSO = '"+fr+"'\n" +
"AND FH.ID_APLICACAO = '"+apl+"'\n" +
"AND C.ID_RECEITA = '"+rec+"'"; 
                ResultSet rs = s.createStatement().executeQuery(sql2);
                boolean existe = rs.next();
                if(existe == true){
                  
                    deParaFichas.put(qry.getString("id_ficha"), rs.getString("id_ficha"));   
                    
                }   
            }
        }catch(Exception e){
            Util.mensagemErro("Erro ao atualizar a classifica\u00e7\u00e3o das fichas de receita SIOPS" + e.getCause());
            System.err.println("Erro ao realizar de/para de fichas: \n " + e.getMessage() );
            s.close();
            return null;
        }
        s.close();
        return deParaFichas;
    }
        
    /**
     * Pairs each previous-year SIOPS id with the first current-year SIOPS id in the same ID_BLOCO.
     * Ids whose bloco has no current-year row are left out, and an error returns null after a
     * message.
     */
    public Map deParaIdSiops() throws SQLException{
        Map<String, String> deParaSiops = new HashMap<>();
        Connection s = acesso.novaTransacao();    
        String sql = "SELECT ID_SIOPS ,ID_BLOCO FROM CONTABIL_SIOPS cs WHERE ID_EXERCICIO = "+(exercicio-1); 
        try{
            ResultSet qry = s.createStatement().executeQuery(sql);
            while(qry.next()){
                String sql2="SELECT ID_SIOPS ,ID_BLOCO FROM CONTABIL_SIOPS cs WHERE ID_EXERCICIO = "+exercicio+"\n" +
"AND ID_BLOCO = '"+qry.getString("ID_BLOCO")+"'"; 
                ResultSet rs = s.createStatement().executeQuery(sql2);
                boolean existe = rs.next();
                if(existe == true){
                  
                    deParaSiops.put(qry.getString("ID_SIOPS"), rs.getString("ID_SIOPS"));   
                    
                }   
            }
        }
        catch(Exception e){
            Util.mensagemErro("Erro ao atualizar a classifica\u00e7\u00e3o das fichas de receita SIOPS"+ e.getCause());
            System.err.println("Erro ao realizar de/para do id SIOPS: \n " + e.getMessage());
            s.close();
            return null;
        }    
        s.close();
        return deParaSiops;
    }       
    
    /**
     * Reads the SIOPS id each previous-year ficha was classified under, keeping only fichas that
     * are keys of deParaFichas so later steps can translate them. If a ficha has several rows, the
     * one read last is kept.
     */
    public Map getFichaReceitaComSiops(Map deParaFichas) throws SQLException{
        
        Map<String, String> array = new HashMap<>();
        Connection s = acesso.novaTransacao();      
        String sql = "select cfs.ID_SIOPS,cfs.ID_FICHA_RECEITA from CONTABIL_FICHA_RECEITA_SIOPS cfs \n" +
"inner join contabil_siops cs on cs.id_siops = cfs.id_siops\n" +
"and cfs.ID_EXERCICIO  ="+(exercicio-1)+"\n" +
"ORDER BY cfs.ID_FICHA_RECEITA";
     
        try{
            ResultSet qry = s.createStatement().executeQuery(sql);
            while(qry.next()){
                String ficha = qry.getString("ID_FICHA_RECEITA");
                if(deParaFichas.containsKey(ficha)){
                    array.put(ficha, qry.getString("ID_SIOPS"));
                }    
            }
        }catch(Exception e){
            Util.mensagemErro("Erro ao atualizar a classifica\u00e7\u00e3o das fichas de receita SIOPS" + e.getCause());
            System.err.println("Erro ao pegar Id da ficha e id do SIOPS: \n " + e.getMessage());
            s.close();
            return null;
        }
        s.close();
        return array;
    }
    
    
    /**
     * The result maps current ficha to current SIOPS id. When the old SIOPS id has no entry in
     * IdSiops, the ficha is left out. Two old fichas mapping to the same new ficha leave only the last
     * one visited.
     */
    public Map AtualizarFichas(Map Fichas, Map IdSiops, Map CadastroAnterior){
        Map<String, String> FichasAtualizadas = new HashMap<>();
        
        for (Object key : CadastroAnterior.keySet()) {
            if(Fichas.containsKey(key)){
                // For example, if CadastroAnterior holds "10"→"5", Fichas maps "10"→"31" and
                // IdSiops maps "5"→"8", the result gains "31"→"8".
                String id_siops = (String) IdSiops.get(CadastroAnterior.get(key));
                String ficha = (String) Fichas.get(key);
                if(id_siops != null){
                    FichasAtualizadas.put(ficha, id_siops);
                }
            }  
        }
        return FichasAtualizadas;
    }
    
    /**
     * Inserts one row per map entry, with the key as the current ficha and the value as the
     * current SIOPS id. Each row gets DOTACAO 0 and the órgão from Global.Orgao.
     */
    void CadastrarFichasSiopsAtualizadas(Map arr) throws SQLException {
        Connection c = acesso.novaTransacao();
        try{
            for (Object key : arr.keySet()) {
               // A new ID_FICHA_SIOPS key is generated for every inserted row, read in this
               // transaction so that it follows the rows inserted before it.
               int chave = acesso.getPrimeiroValorInt(c, "SELECT MAX(ID_FICHA_SIOPS) FROM CONTABIL_FICHA_RECEITA_SIOPS") + 1;
               String ficha = (String) key;
               String id_siops = (String) arr.get(ficha);  
               String insertSql = "INSERT INTO CONTABIL_FICHA_RECEITA_SIOPS (ID_SIOPS,ID_FICHA_RECEITA,ID_EXERCICIO,ID_ORGAO,DOTACAO,ID_FICHA_SIOPS)\n" +
               "VALUES ('"+ id_siops +"', '"+ ficha  +"', "+this.exercicio+", '"+Global.Orgao.id+"', 0, '"+ chave +"')";    
               c.createStatement().executeUpdate(insertSql);
            }
            // The rows are committed together: a failure leaves none, so the import can be run again.
            c.commit();    
        }catch(Exception e){
            c.rollback();
            Util.mensagemErro("Erro ao atualizar a classifica\u00e7\u00e3o das fichas de receita SIOPS" + e.getCause());
            System.err.println("Erro inserir classifica\u00e7\u00e3o das fichas SIOPS no banco: \n " + e.getMessage() );
            c.close();
            return;
        }
        c.close();
    }
}
