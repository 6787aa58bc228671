package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.acerto.AcertoContabil;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.AcertoConvenios2021;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import contabil.Global;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the previous-period account map for the Syriria export and carries it across
 * chart-of-accounts changes. Each prepararMapaAnterior variant applies one remapping table.
 */
public class ExportarContasContabeis extends ExportarSyririaAbstrato
{
    
    private Map mapaAnterior;

    /**
     * Remaps previous-period entries to the new account codes and merges entries that end up with
     * the same code. Convenio data is then added, and accounts 790000000 and 795000000 are
     * adjusted. Finally the affected totals are recomputed. The entries and their code objects
     * come from mapaAnterior and are changed in place, not copied.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2021Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        double movimentoCredito7956=0.0;
        double movimentoDebito7956=0.0;
        double saldoFinal7956=0.0;
        double saldoInicial7956=0.0;
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2021Etapa0(acesso);
        Set<String>ignorar=ExportarContasCorrentes.getContasIgnorarMapaAnterior2021();
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        // An account that is not in mapContas keeps its code. An account that is mapped is checked
        // against the ignore set by its new code, and an unmapped one by its old code.
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                if(ignorar.contains(novaConta)){
                    continue;
                }
                // This renames the account on the code object that mapaAnterior also holds. So
                // novoMapa is looked up with the new code, and the second loop below sees the new
                // account numbers too.
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                // When several old accounts map to the same new code, they merge into the first
                // entry stored under it. The later entries are accumulated into that one and are
                // not stored themselves.
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio,"A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                // GUARDA OS VALORES DA CONTA 711210100 PARA DESCONTAR DAS CONTAS 790000000 E 795000000.
                if(movimentoMensal.getCodigoContabil().getContaContabil().equals("711210100")){
                    // The values are taken from this entry itself, not from the merged entry in
                    // novoMapa. If several entries reach 711210100, only the last one read is
                    // kept. If none does, all four stay 0.0 and the later subtraction changes
                    // nothing.
                    MovimentoContabil_ movimentoContabil=movimentoMensal.getMovimentoContabil();
                    movimentoCredito7956=movimentoContabil.getMovimentoCreditoDbl();
                    movimentoDebito7956=movimentoContabil.getMovimentoDebitoDbl();
                    saldoFinal7956=movimentoContabil.getSaldoFinalDbl();
                    saldoInicial7956=movimentoContabil.getSaldoInicialDbl();
                }
                
            }
            else{
                // Unmapped entries still merge when two of them share an equal code.
                if(ignorar.contains(movimentoMensal.getCodigoContabil().getContaContabil())){
                    continue;
                }
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio,"A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                
            }
        }

        // INCLUIR DADOS CONVENIOS NO MAPA NOVO.
        AcertoConvenios2021 acerto=new AcertoConvenios2021(transacao,novoMapa);
        acerto.setIdExercicio(getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_,MovimentoMensal_>mpconvenios=acerto.getMapaContabil();
        // A convenio entry replaces any entry already stored under an equal code.
        novoMapa.putAll(mpconvenios);
        
        // RETIRAR DADOS DAS CONTAS 8956 E AJUSTAR AS CONTAS 790000000 E 795000000.
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            // This expects account codes of at least four characters, because substring throws on
            // shorter ones. The loop runs after the first loop, so the codes checked are the
            // remapped ones.
            if(movimentoMensal.getCodigoContabil().getContaContabil().substring(0,4).equals("8956")){
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    // remove(key, value) removes only when novoMapa holds this same object. An
                    // entry that was merged into another one, or that was overwritten by a
                    // convenio entry, stays in the map.
                    novoMapa.remove(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            if(movimentoMensal.getCodigoContabil().getContaContabil().equals("795000000")||movimentoMensal.getCodigoContabil().getContaContabil().equals("790000000")){
                MovimentoContabil_ movimentoContabil=movimentoMensal.getMovimentoContabil();
                // This subtracts the amounts saved from 711210100. Example: a credit of 1000.00 on
                // 790000000 minus 150.00 saved gives 850.00. The subtraction changes the
                // mapaAnterior entry even when that entry is not stored in novoMapa.
                movimentoContabil.setMovimentoCredito(movimentoContabil.getMovimentoCreditoDbl()-movimentoCredito7956);
                movimentoContabil.setMovimentoDebito(movimentoContabil.getMovimentoDebitoDbl()-movimentoDebito7956);
                movimentoContabil.setSaldoFinal(movimentoContabil.getSaldoFinalDbl()-saldoFinal7956);
                movimentoContabil.setSaldoInicial(movimentoContabil.getSaldoInicialDbl()-saldoInicial7956);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    // The adjusted entry takes the place of whatever novoMapa holds under this
                    // code, including a merged entry or a convenio entry.
                    novoMapa.replace(movimentoMensal.getCodigoContabil(),movimentoExistente,movimentoMensal);
                }
            }
        }       
        // entradas is passed to the helpers below, which work on this list. novoMapa is rebuilt
        // from it after each pass so that both hold the same entries.
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        // Only entries whose account was remapped are reprocessed. Entries that kept their code
        // are left as they are.
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        // When rebuilding, a later entry in entradas with an equal code replaces an earlier one.
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        // This runs only after novoMapa has been rebuilt from the first pass. The codes to review
        // are the ones collected by that pass.
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,Global.exercicio,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        return novoMapa;
    }
    /**
     * This follows the same steps as the 2021 version, without the ignore set, the convenio data
     * and the 790000000/795000000 adjustment.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2018Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2018Etapa0(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            // The dead-account check uses the old code, before remapping. A dead account is
            // dropped even when mapContas has a new code for it.
            if(getContasCorrentesMortas2018().contains(movimentoMensal.getCodigoContabil().getContaContabil())){
                continue;
            }
            // A remapped entry is renamed in place on the shared code object. It is merged into an
            // existing entry with the same new code, or stored as a new one.
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente!= null){
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,Global.exercicio, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
                
            }
        }
        
        
        // This has the same two passes as the 2021 version. novoMapa is rebuilt from entradas
        // after each pass.
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,Global.exercicio,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        
        return novoMapa;
    }

    /**
     * This remaps with the 2017 table and merges entries whose codes collide. Then it reprocesses
     * the remapped entries and their sums in the same way as the 2018 version.
     */
    private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2017Etapa1(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
    
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2017Etapa1(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_>movimentoMensaisRever=new ArrayList<>(); 
        
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            // The code object is renamed in place, so mapaAnterior's key object changes as well.
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(movimentoMensal);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2017, "A");
                }
                    else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2017, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        ArrayList<MovimentoMensal_>entradas=new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_>codigosContabeisRever=new ArrayList<>();
        
        for(MovimentoMensal_ movimentoMensal:movimentoMensaisRever){
            acumularSaldosRecursivo(acesso,novoMapa,movimentoMensal.getCodigoContabil(),movimentoMensal.getMovimentoContabil(), entradas,codigosContabeisRever);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        for(CodigoContabil_ codigoContabil : codigosContabeisRever){
           AcertoContabil.reverSomadorRecursivo(acesso,2016,codigoContabil,entradas);
        }
        novoMapa.clear();
        for(MovimentoMensal_ movimentoMensal: entradas){
            novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
        }
        
        return novoMapa;
    }
    
   /**
    * This only remaps and merges. Totals are not recomputed, so parent accounts keep the sums they
    * had before. The four 2015 variants differ only in the mapping table they load.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa0(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa0(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            // The account is renamed on the shared code object. Entries that collide under the new
            // code are accumulated into the first one stored.
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * This is the same remap-and-merge as the Etapa0 version, using the Etapa1 table.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa1(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa1(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * This is the same remap-and-merge as the Etapa0 version, using the Etapa2 table.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa2(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa2(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
   
   /**
    * This is the same remap-and-merge as the Etapa0 version, using the Etapa3 table.
    */
   private static Map<CodigoContabil_,MovimentoMensal_>prepararMapaAnterior2015Etapa3(Acesso acesso,Connection transacao,Map<CodigoContabil_,MovimentoMensal_>mapaAnterior, Conjunto orgaos, String subver, LogInterface log,TipoBalancete tipoBalancete) throws SQLException {
        
        Map< String, String> mapContas=ExportarContasCorrentes.getMapaContas2015Etapa3(acesso);
        Map<CodigoContabil_,MovimentoMensal_>novoMapa=new HashMap<>(mapaAnterior.size());
        for(MovimentoMensal_ movimentoMensal:mapaAnterior.values()){
            String novaConta=mapContas.get(movimentoMensal.getCodigoContabil().getContaContabil());
            if(novaConta!=null){
                movimentoMensal.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                   
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal, 2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
            else{
                MovimentoMensal_ movimentoExistente=novoMapa.get(movimentoMensal.getCodigoContabil());
                if (movimentoExistente != null) {
                    
                    MovimentoMensal_.acumular(movimentoExistente, movimentoMensal,2015, "A");
                }
                else {
                    novoMapa.put(movimentoMensal.getCodigoContabil(),movimentoMensal);
                }
            }
        }
        
        return novoMapa;
    }
}
